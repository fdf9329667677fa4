/*
 * Draws a time ruler whose tick spacing follows the pinch change held in dScale and is kept
 * between two dp limits. The spacing picks one of three layouts: sparse 10-second ticks, 5-second
 * ticks with alternating labels and dots, or a label on every 5-second tick with four dots
 * between. After each draw, a ScaleWidthListerner is told the pixels per second that the chosen
 * layout implies. The ruler is at least 60 seconds long, and the measured size follows the
 * parent's spec.
 */
package com.telnevia.edit.customize.timescale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telnevia.edit.R;
import com.telnevia.edit.utils.ViLogUtils;
import com.telnevia.edit.utils.ViUIUtils;

public class ViScaleView extends View {
    private  static final String TAG="ScaleView";
    private ScaleWidthListerner scaleWidthListerner;
    private Paint mPointPaint;
    private Paint mTextPaint;
    private  float textSize = 0;
    private int max=0;
    private int min=0;      //恢复至原本尺寸
    private int minddle =0;
    private  double totalTime = 0;  //totalTime应该大于等于60s
    private  float baseWidth = 0;
    private  float baseHeight = 0;
    private  double  widthPerSecond = 0;//一秒钟占有的像素单位
    private  int rulerLineX = 0;          //刻度初始位置
    private  float bigRadius = 0;
    private  float smallRadius = 0;

    public double getWidthPerSecond() {
        return widthPerSecond;
    }

    public void setWidthPerSecond(double widthPerSecond) {
        this.widthPerSecond = widthPerSecond;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        // Values of 60 or less become 60. For example, 45 is stored as 60 and 90 stays 90.
        if (totalTime>60){
            this.totalTime = totalTime;
        }else{
            this.totalTime=60;
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getdScale() {
        return dScale;
    }

    public void setdScale(float dScale) {
        this.dScale = dScale;
    }

    private  float scale,dScale;                //缩放系数
    private  float divider=0;                    //除数
    private  int totalCount=0;                  //刻度总数

    public ScaleWidthListerner getScaleWidthListerner() {
        return scaleWidthListerner;
    }

    public void setScaleWidthListerner(ScaleWidthListerner scaleWidthListerner) {
        this.scaleWidthListerner = scaleWidthListerner;
    }

    public interface ScaleWidthListerner{
        void onWidthPerSecond(double width);
    }
    public ViScaleView(Context context) {
        super(context);
        init(context);
    }

    public ViScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        baseHeight= ViUIUtils.dip2px(context,10);
        baseWidth=ViUIUtils.dip2px(context,100);
        min=ViUIUtils.dip2px(context,100);
        max=ViUIUtils.dip2px(context,500);
        minddle =ViUIUtils.dip2px(context,150);
        textSize=context.getResources().getDimension(R.dimen.big_font);
        rulerLineX=ViUIUtils.dip2px(context,35);
        // Starting value, one tenth of the 100dp base width. drawRuler does not update it; it
        // reports its own value through the listener.
        widthPerSecond = baseWidth / 10.0f;
        bigRadius= ViUIUtils.dip2px(context,4);
        smallRadius= ViUIUtils.dip2px(context,2);

        mPointPaint = new Paint();
        mPointPaint.setColor(this.getResources().getColor(R.color.color80FFFFFF));
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mTextPaint=new Paint();
        mTextPaint.setColor(this.getResources().getColor(R.color.color66FFFFFF));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(2f);
        mTextPaint.setTextSize(textSize);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call is followed by this override, which replaces its result with the sizes
        // below.
        setMeasuredDimension(setMeasureWidth(widthMeasureSpec), setMeasureHeight(heightMeasureSpec));
    }

    private int setMeasureHeight(int measureSpec) {
        int result ;
        int specMode = MeasureSpec.getMode(measureSpec) ;
        int specSize = MeasureSpec.getSize(measureSpec) ;
        if (specMode == MeasureSpec.AT_MOST) {
            // Wrap_content
            result = Math.min(Integer.MAX_VALUE, specSize) ;
        } else if (specMode == MeasureSpec.EXACTLY) {
            // Match_parent
            result = specSize ;
        } else {
            // Unspecified
            result = Integer.MAX_VALUE ;
        }
        return result ;
    }

    private int setMeasureWidth(int measureSpec) {
        int result ;
        int specMode = MeasureSpec.getMode(measureSpec) ;
        int specSize = MeasureSpec.getSize(measureSpec) ;
        if (specMode == MeasureSpec.AT_MOST) {
            // Wrap_content
            result = Math.min(Integer.MAX_VALUE, specSize) ;
        } else if (specMode == MeasureSpec.EXACTLY) {
            // Match_parent
            result = specSize ;
        } else {
            // Unspecified
            result = Integer.MAX_VALUE ;
        }
        return result ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        drawRuler(canvas);
    }


    private void drawRuler(Canvas canvas){
        // The width is scaled by (1 + dScale) on every draw, so each redraw while dScale is
        // non-zero changes it again before clamping to the range from min to max.
        baseWidth = baseWidth+baseWidth*dScale;
        if (baseWidth <= min){
            baseWidth = min;
        }
        if (baseWidth >= max){
            baseWidth = max;
        }
        // Because of the clamping above, the three bands cover every width: exactly min, between
        // min and minddle, and from minddle to max.
        if (baseWidth==min ){   //每格10s，只绘制大刻度
            divider = 10;
            // Example: totalTime 60 gives Math.round(6.5) = 7, plus 1 makes 8 ticks covering 0 to
            // 70 seconds.
            totalCount =(int) Math.round(totalTime/divider +0.5)+1;
            ViLogUtils.d("ScaleView","totalCount:"+totalCount);
            for (int i=0;i<totalCount;i++){
                // Only every sixth tick is labelled. With 10-second steps, that means labels 0,
                // 60, 120 and so on, and a large dot on each tick between.
                if (i%6 == 0){
                    String text = ""+(int)(divider*i);
                    Rect rect = new Rect();
                    mTextPaint.getTextBounds(text,0,text.length(),rect);
                    float textHeight = rect.height();
                    // This label starts at the tick position, while the other bands centre their
                    // labels on it.
                    canvas.drawText(text,rulerLineX+baseWidth*i, baseHeight+textHeight/2.0f,mTextPaint);
                }else{
                    canvas.drawCircle(rulerLineX+baseWidth*i+bigRadius,baseHeight,bigRadius,mPointPaint);
               }
            }
        }else if(baseWidth>min && baseWidth<minddle){
            divider = 5;
            // Example: totalTime 60 gives Math.round(12.5) = 13, plus 1 makes 14 ticks, 5 seconds
            // apart.
            totalCount = (int)Math.round(totalTime/divider +0.5)+1;
            for(int i=0;i<totalCount;i++){
                // Odd ticks get a small dot and even ticks get a centred label, so the labels read
                // 0, 10, 20 seconds.
                if(((i+1)%2) == 0){
                    canvas.drawCircle(rulerLineX+baseWidth*i+smallRadius,baseHeight,smallRadius,mPointPaint);
                }else if(i%2 == 0){
                    String text = ""+ (int)(divider*i);
                    float textWidth = mTextPaint.measureText(text);
                    Rect rect = new Rect();
                    mTextPaint.getTextBounds(text,0,text.length(),rect);
                    float textHeight = rect.height();
                    canvas.drawText(text,rulerLineX+baseWidth * i- textWidth / 2f, baseHeight+textHeight/2.0f, mTextPaint);
                }
            }
        }else if(baseWidth>=minddle && baseWidth <=max){
            // Widest band: every 5-second tick is labelled, and each gap is split into fifths by
            // four small dots.
            divider = 5;
            totalCount = (int)Math.round(totalTime/divider +0.5)+1;
            for (int i=0;i<totalCount;i++){
                String text = ""+(int)(divider*i);
                float textWidth = mTextPaint.measureText(text);
                Rect rect = new Rect();
                mTextPaint.getTextBounds(text,0,text.length(),rect);
                float textHeight = rect.height();
                canvas.drawText(text,rulerLineX+baseWidth*i- textWidth/ 2.0f, baseHeight+textHeight/2.0f, mTextPaint);
                for (int j=1;j<5;j++){
                    // j runs from 1 to 4, which puts dots at 1, 2, 3 and 4 fifths of the way to
                    // the next tick and leaves the tick itself for the label.
                    canvas.drawCircle(rulerLineX+baseWidth*i+baseWidth/5.0f*j+smallRadius,baseHeight,smallRadius,mPointPaint);
                }
            }

        }
        if (scaleWidthListerner != null){
            // Pixels per second for the chosen band. For example, at the minimum width with
            // 10-second ticks, this is min divided by 10.
            scaleWidthListerner.onWidthPerSecond(baseWidth / (divider));
        }
    }
}
