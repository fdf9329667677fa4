/*
 * Draws a horizontal ruler of tick marks with a draggable bitmap slider and two text labels, and
 * turns the slider's pixel position into a scale value. Touch moves and the setPosition, setValue
 * and setFmChanel setters all write the shared position field and invalidate. onDraw then redraws
 * the ruler, converts position back into an integer and reports it to the OnMoveActionListener.
 * Pixel space runs from MIN_POSITION 20 to MAX_POSITION 820, the 800 pixels covered by max ticks
 * spaced 8 apart when max is 100. setAValue and setBValue place their labels with the same
 * value-to-pixel formula as setValue.
 */
package com.telnevia.android.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.R;

public class RulerView extends View {
    /**
     * Right edge of the track in pixels: 20 plus 100 steps of 8 pixels each.
     */
    public static final int MAX_POSITION = 820;
    public static final int MIN_POSITION = 20;
    private Paint mTextPaint;//文字设置
    private Paint mRulerPaint;//线标画笔
    private Paint mLinePaint;//标尺画笔
    private Paint mLinePaint1;//模式中的设置画笔
    private Paint mLinePaint2;//标尺画笔
    private Paint mATextPaint;//a点字符设置

    private Paint mBTextPaint;//b点字符设置

    private Bitmap mBtnSrcBmp;//滑动块图片

    /**
     * Slider centre x in view pixels; onDraw reads it to place the bitmap and to compute the
     * reported value.
     */
    private float position = MIN_POSITION;
    /**
     * Centre x of the A and B labels, computed by setAValue and setBValue with the same formula as
     * setValue.
     */
    private float mAPosition = MIN_POSITION;
    private float mBPosition = MIN_POSITION;
    //设置 MAX
    private int max = 100;

    //设置 MIN
    private int min = 0;

    private String mAStrText = " ";
    private String mBStrText = " ";

    /**
     * Receives the value computed in onDraw on every redraw, not only when the user drags.
     */
    private OnMoveActionListener mMove = null;    //回调接口

    //接口方法，该接口中包含了这个方法定义
    public interface OnMoveActionListener {
        void onMove(int num);
    }

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //标尺设置
        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.white));
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(5);
        //画线
        mLinePaint1 = new Paint();
        mLinePaint1.setColor(getResources().getColor(R.color.purple_200));
        mLinePaint1.setAntiAlias(true);
        mLinePaint1.setStyle(Paint.Style.STROKE);
        mLinePaint1.setStrokeWidth(1);
        //画线
        mLinePaint2 = new Paint();
        mLinePaint2.setColor(getResources().getColor(R.color.white));
        mLinePaint2.setAntiAlias(true);
        mLinePaint2.setStyle(Paint.Style.STROKE);
        mLinePaint2.setStrokeWidth(5);
        //刻度文字设置
        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.grey));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(2);
        mTextPaint.setTextSize(24);
        //滑动块
        mRulerPaint = new Paint();
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRulerPaint.setColor(getResources().getColor(R.color.ruler_line));
        mRulerPaint.setStrokeWidth(5);

        //字符串A字符设置
        mATextPaint = new Paint();
        mATextPaint.setColor(getResources().getColor(R.color.black));
        mATextPaint.setAntiAlias(true);
        mATextPaint.setStyle(Paint.Style.FILL);
        mATextPaint.setStrokeWidth(2);
        mATextPaint.setTextSize(30);

        //字符串B字符设置
        mBTextPaint = new Paint();
        mBTextPaint.setColor(getResources().getColor(R.color.black));
        mBTextPaint.setAntiAlias(true);
        mBTextPaint.setStyle(Paint.Style.FILL);
        mBTextPaint.setStrokeWidth(2);
        mBTextPaint.setTextSize(30);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新计算后的出的宽高
        int width = setMeasureWidth(widthMeasureSpec);
        int height = setMeasureHeight(heightMeasureSpec);
        //设置 测量完成
        setMeasuredDimension(width, height);
    }


    /**
     * Uses the spec size for AT_MOST and EXACTLY, since the min with Integer.MAX_VALUE leaves the
     * size unchanged; only UNSPECIFIED yields Integer.MAX_VALUE.
     */
    private int setMeasureHeight(int heightMeasureSpec) {
        //获得设置的模式
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        //获得设置的高度
        int height = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:  //最小值 到  测量值
                height = Math.min(Integer.MAX_VALUE, height); //取较小的
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                height = Integer.MAX_VALUE;
                break;
        }

        return height;
    }

    /**
     * Applies the same rule as setMeasureHeight to the width spec.
     */
    private int setMeasureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        //获得设置的宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:  //最小值 到  测量值
                width = Math.min(Integer.MAX_VALUE, width); //取较小的
                break;
            case MeasureSpec.EXACTLY:  //EXACTLY
                break;
            default: //  无限制
                width = Integer.MAX_VALUE;
                break;
        }

        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制标尺
        super.onDraw(canvas);
        //save every 8 pixel translate
        canvas.save();
        // Draws max - min + 1 ticks, shifting the canvas 8 pixels after each, so with min 0 and
        // max 100 the ticks sit at x = 20, 28, ... 820; the restore below undoes the accumulated
        // translation.
        for (int i = min; i <= max; i++) {
            // End ticks run from y 90 to 110, twice as tall as the inner ticks, which run from 100
            // to 110.
            if (i == min || i == max) {
                String num = i + "";
                Rect rect = new Rect(); //文字 的矩形大小

                mTextPaint.measureText(num);
                mTextPaint.getTextBounds(num, 0, num.length(), rect);

                canvas.drawLine(20, 90, 20, 110, mLinePaint);

            } else {
                canvas.drawLine(20, 100, 20, 110, mLinePaint2);
            }
            //draw /-, 8个 像素 ，每次 移位
            canvas.translate(8, 0);
        }

        canvas.restore();


        //绘制标尺选择块 start
        //decode bitmap rect, left is 0, top is 0, right is  16, bottom is 68
        if (mBtnSrcBmp == null) {
            // The slider bitmap is decoded once and cached; try-with-resources closes the raw
            // stream, and only a failure to close is logged.
            try (InputStream in = getResources().openRawResource(R.drawable.fy_img_mf_line)) {
                mBtnSrcBmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e("RulerView", "close failed", e);
            }
        }
        Bitmap btnSrcBmp = mBtnSrcBmp;
        Rect src = new Rect(0, 0, 16, 68);

        //right is  (int) (position + btnSrcBmp.getWidth() / 2), bottom is 110
        Rect dst = new Rect((int) (position - (btnSrcBmp.getWidth() / 2)), 20, (int) (position + (btnSrcBmp.getWidth() / 2)), 110);
        canvas.drawBitmap(btnSrcBmp, src, dst, mRulerPaint);

        //由选择块的位置换算出刻度值：800 对应 max 个刻度，每一刻度的距离是 8
        String res = Float.toString((float) (position) / (float) 800 * max);

        // Keeps the digits before the decimal point and subtracts 2, undoing the offset that
        // setValue adds; e.g. position 420 gives 420 / 800 * 100 = 52.5, then 52 - 2 = 50.
        int mNum = Integer.valueOf(res.substring(0, res.indexOf("."))) - 2;

        Log.e("调试测试1119999999999999999999999",  " 控件里面 999999999999999999999          mNum = " + mNum);
        if (mMove != null) {
            mMove.onMove(mNum);
        }

        // Labels are drawn at y 135 below the ruler, centred on their stored positions by
        // subtracting half the measured text width.
        float measureTextA = mATextPaint.measureText(mAStrText);
        canvas.drawText(mAStrText, mAPosition - measureTextA / 2, 135, mATextPaint);

        canvas.save();

        float measureTextB = mATextPaint.measureText(mBStrText);
        canvas.drawText(mBStrText, mBPosition - measureTextB / 2, 135, mBTextPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only move events reposition the slider, clamped to 20..820; returning true for every
        // event keeps this view receiving the rest of the gesture after the down event.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < MIN_POSITION) {
                setPosition(MIN_POSITION);
            } else if (x > MAX_POSITION) {
                setPosition(MAX_POSITION);
            } else {
                setPosition((int) x);
            }
        }

        return true;
    }

    /**
     * Runs for every event that reaches this view, so a scrolling parent cannot take over the drag
     * partway through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //设置父节点不要拦截Touch事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }


    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }


    public void setFmChanel(double fmChanel) {
        // Maps 87..97 onto 20..820 at 80 pixels per unit; e.g. 92.5 gives 5.5 * 80 + 20 = 460.
        setPosition((int) ((fmChanel - 87) * (80)) + MIN_POSITION);
    }

    public void setValue(Double value) {
        Log.e("调试测试9999999999999999999999", "**************            num:" + value);
        // Inverse of the conversion in onDraw: value 50 with max 100 gives 53 / 100 * 800 - 4 =
        // 420, which onDraw turns back into 50.
        double temp = (((value + 3.0) / (double) max) * 800 - 4);
        Log.e("6161331", "num:" + value);
        Log.e("6161331", "temp:" + temp);
        Logger.e("调试测试9999999999999999999999", "**************     8989       temp:" + temp);
        setPosition((int) temp);
    }


    public void setAValue(Double value, String str) {
        mAStrText = str;
        mAPosition = (int) (((value + 3.0) / (double) max) * 800 - 4);
        invalidate();
    }

    public void setBValue(Double value, String str) {
        mBStrText = str;
        mBPosition = (int) (((value + 3.0) / (double) max) * 800 - 4);
        invalidate();
    }


    /**
     * Return range
     *
     * @return range(fm frequency band)
     */
    public double getFmChannel() {
        // Inverse of setFmChanel: position 460 gives 440 / 80 + 87 = 92.5.
        return (position - 20.0) / 80 + 87;
    }

    /**
     * @param onMoveActionListener 选择块位置变化时的回调
     */
    public void setOnMoveActionListener(OnMoveActionListener onMoveActionListener) {
        this.mMove = onMoveActionListener;
    }
}
