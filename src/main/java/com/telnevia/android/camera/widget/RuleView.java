/*
 * Draws a horizontal value scale and turns sideways drags into value changes. setValue stores the
 * range, step and long-tick interval, snaps the current value through clamp and redraws. onDraw
 * places tick i at (i minus the value's step count) tick widths from the centre, so the current
 * value's position falls on the centre line. onTouchEvent adds up drag distance and turns each
 * whole tick width into one precision step, again through clamp, and notifies the listener only
 * when the value really changes.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 数值刻度尺（变焦 W/T、手动对焦 MF）
 * <p>
 * A horizontal scale from min to max with one small tick per precision step and a long, labelled
 * tick every numberOfLines steps. The current value sits under the fixed centre mark; dragging the
 * scale sideways changes it in precision steps, and every change is passed to the listener.
 */
public class RuleView extends View {
    /** 刻度间距（dp） */
    private static final float TICK_SPACING_DP = 8f;

    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between neighbouring small ticks, and also the drag distance that moves the
     * value by one precision step; 8 dp is 24 px at density 3.
     */
    private final float mTickSpacing;

    private float mMinValue = 0f;
    private float mMaxValue = 100f;
    private float mValue = 0f;
    private float mPrecision = 1f;
    private int mNumberOfLines = 10;
    private float mLastTouchX;
    /**
     * Drag distance not yet turned into whole steps, kept between move events so slow drags still
     * add up; each touch down and each setValue resets it.
     */
    private float mDragRemainder;
    private OnValueChangedListener mListener;

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing and stroke widths scale with density, while the text size uses scaledDensity so
        // it follows the user's font size setting.
        float density = getResources().getDisplayMetrics().density;
        mTickSpacing = TICK_SPACING_DP * density;
        mTickPaint.setColor(Color.WHITE);
        mTickPaint.setStrokeWidth(density);
        mCenterPaint.setColor(Color.YELLOW);
        mCenterPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    /**
     * @param minValue      刻度最小值
     * @param maxValue      刻度最大值
     * @param curValue      当前值
     * @param precision     每一小格的值
     * @param numberOfLines 每隔多少小格一个长刻度
     */
    public void setValue(float minValue, float maxValue, float curValue, float precision, int numberOfLines) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        // A precision of zero or below falls back to 1, so the divisions in onDraw and clamp stay
        // finite.
        mPrecision = precision > 0 ? precision : 1f;
        // numberOfLines below 1 becomes 1, which keeps the modulo in onDraw from dividing by zero
        // and makes every tick long.
        mNumberOfLines = numberOfLines > 0 ? numberOfLines : 1;
        // The value is snapped only after range and step are stored, because clamp reads them;
        // with min 0, max 10 and precision 0.5, a curValue of 3.3 becomes 3.5.
        mValue = clamp(curValue);
        mDragRemainder = 0;
        invalidate();
    }

    public float getValue() {
        return mValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // Number of steps in the range, e.g. min 0, max 10 and precision 0.5 give 20, so ticks 0
        // to 20 are drawn; valueSteps is where the current value falls on that count.
        int steps = Math.round((mMaxValue - mMinValue) / mPrecision);
        float valueSteps = (mValue - mMinValue) / mPrecision;
        for (int i = 0; i <= steps; i++) {
            float x = centerX + (i - valueSteps) * mTickSpacing;
            // Ticks outside the view's width are skipped rather than drawn.
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // With numberOfLines 10, ticks 0, 10, 20 and so on are long and labelled; the count
            // starts at min, not at zero.
            boolean longTick = i % mNumberOfLines == 0;
            float tickHeight = longTick ? height * 0.4f : height * 0.2f;
            canvas.drawLine(x, height - tickHeight, x, height, mTickPaint);
            if (longTick) {
                // The label baseline sits one descent above the tick's top, so descenders do not
                // touch the tick.
                canvas.drawText(format(mMinValue + i * mPrecision), x, height - tickHeight - mTextPaint.descent(), mTextPaint);
            }
        }
        canvas.drawLine(centerX, height * 0.3f, centerX, height, mCenterPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragRemainder = 0;
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the scale left brings higher values under the centre mark.
                mDragRemainder += mLastTouchX - event.getX();
                mLastTouchX = event.getX();
                // The cast truncates toward zero, so only whole tick widths change the value and
                // the rest stays in mDragRemainder in either direction; e.g. with 24 px spacing, a
                // 60 px drag left gives 2 steps and keeps 12 px.
                int steps = (int) (mDragRemainder / mTickSpacing);
                if (steps != 0) {
                    mDragRemainder -= steps * mTickSpacing;
                    float value = clamp(mValue + steps * mPrecision);
                    // At either end clamp returns the same value, so there is no redraw and no
                    // callback, although the remainder has already been used up.
                    if (value != mValue) {
                        mValue = value;
                        invalidate();
                        if (mListener != null) {
                            mListener.onValueChanged(mValue);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Up and cancel are consumed but change nothing; the value stays where the last move
            // left it.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    private float clamp(float value) {
        // Values stay on the precision grid, so repeated steps do not drift.
        float steps = Math.round((value - mMinValue) / mPrecision);
        float snapped = mMinValue + steps * mPrecision;
        return Math.max(mMinValue, Math.min(snapped, mMaxValue));
    }

    private static String format(float value) {
        // Whole values print without decimals (10), others with one decimal (2.5), formatted in
        // the default locale.
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
