/*
 * A horizontal ruler that keeps the current value at the centre line, with ticks every divider
 * pixels, each tick worth minModDivider, drawn outward to both sides. A drag adds pixels to
 * scrollOffset; applyScrollDelta turns whole tick gaps into value steps and keeps the leftover
 * pixels. On release, snapToNearest rounds the leftover and a Scroller fling may continue the
 * motion through computeScroll. startAutoScroll starts a background thread that counts value up to
 * a target; every setter and any touch set that thread's finished flag. onLayout recomputes the
 * size-based metrics before drawing.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.telnevia.android.camera.AttrIds;

/**
 * 滚动尺
 */
public class ScrollRulerView extends View {
    private Scroller scroller;
    /**
     * 中线y坐标
     */
    private float centerY;
    /**
     * 中线x坐标
     */
    private float centerX;
    /**
     * 当前刻度
     */
    private volatile float value;

    /**
     * 最大刻度值
     */
    private float maxValue;

    /**
     * 中线
     */
    private Paint centerLinePaint;

    /**
     * 刻度线、指示框
     */
    private Paint majorTickPaint, indicatorPaint;
    /**
     * 字体颜色
     */
    private int textColor, middleTextColor;
    /***
     * 字体画笔
     * */
    private TextPaint textPaint, middleTextPaint;

    /**
     * 数字宽度
     */
    float digitWidth;

    /**
     * 字体baseline坐标
     */
    float textBaseline;

    /**
     * 刻度线两个不同高度坐标
     */
    float majorTickTop;

    float minorTickTop;

    /**
     * 最小的刻度（精度）
     */
    private float minModDivider;

    /**
     * 刻度间隔（像素）
     */
    private float divider;

    /**
     * 滑动上一次的坐标
     */
    private int lastX;

    /**
     * 上次滑过的距离
     */
    private int scrollOffset;

    /**
     * Platform minimum fling speed in px/s; a release at or below it starts no fling.
     */
    private int minFlingVelocity;


    /**
     * Kept after construction because updateMetrics reads the tick heights from it on every
     * layout.
     */
    TypedArray attributes;

    /**
     * Tick values divisible by this get a tall tick and a label; all others get a short tick.
     */
    private int type;

    /**
     * The value the auto-scroll thread climbs back to.
     */
    private float targetValue;

    private VelocityTracker velocityTracker;

    private OnValueChangeListener valueChangeListener;
    private AutoScrollThread scrollThread;

    public float getMaxValue() {
        return maxValue;
    }

    public float getValue() {
        if (value == targetValue) {
            return targetValue;
        }
        return value;
    }

    private float density;

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 30 dp at density 2.75
        // gives 82.5 + 0.5, so 83.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 刻度改变监听器
     */
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public ScrollRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public void setMinModDivider(float minModDivider) {
        this.minModDivider = minModDivider;
        postInvalidate();
        if (scrollThread != null) {
            scrollThread.finished = true;
        }
    }


    /**
     * 设置最大值
     */
    public void setMaxValue(float targetValue) {
        // Raises the value to at least one step, then rounds it to a multiple of the step, e.g.
        // with step 0.1 a target of 12.34 becomes about 12.3.
        float value = targetValue;
        if (targetValue < minModDivider) {
            value = minModDivider;
        }
        if (value % minModDivider != 0) {
            value = Math.round(value / minModDivider) * minModDivider;
        }
        maxValue = value;
        postInvalidate();
        // Clears the drag state so a leftover pixel remainder is not applied against the new
        // range.
        lastX = 0;
        scrollOffset = 0;
        if (scrollThread != null) {
            scrollThread.finished = true;
        }
    }

    public void setStartValue(float value) {
        this.value = value;
        postInvalidate();
        if (scrollThread != null) {
            scrollThread.finished = true;
        }
    }

    public void setType(int type) {
        this.type = type;
        postInvalidate();
        if (scrollThread != null) {
            scrollThread.finished = true;
        }
    }

    /**
     * 设置刻度值
     */
    public void setValue(float value) {
        // Rounds to the nearest step only; the value is not clamped to 0..maxValue here.
        if (value % minModDivider != 0) {
            value = Math.round(value / minModDivider) * minModDivider;
        }
        this.value = value;
        postInvalidate();
        lastX = 0;
        scrollOffset = 0;
        if (scrollThread != null) {
            scrollThread.finished = true;
        }
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public void startAutoScroll() {
        // Only runs when the value is above one step; value restarts 5000 below the target, but
        // not below 0, and the thread climbs back.
        if (value > minModDivider) {
            targetValue = value;
            value -= 5000;
            value = value < 0 ? 0 : value;
            if (scrollThread != null) {
                scrollThread.finished = true;
            }
            scrollThread = new AutoScrollThread();
            scrollThread.start();
        }
    }

    class AutoScrollThread extends Thread {
        volatile boolean finished = false;

        @Override
        public void run() {
            lastX = 0;
            scrollOffset = 0;
            // Each pass adds two steps and sleeps 20 ms, e.g. step 0.1 climbs 0.2 per pass, so a
            // full 5000 drop takes 25000 passes, at least 500 s.
            double step = minModDivider * 2;
            while (!finished) {
                value += step;
                if (value >= targetValue) {
                    value = targetValue;
                    finished = true;
                }
                // postInvalidate is used because this loop runs off the UI thread.
                postInvalidate();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void applyScrollDelta() {
        // Pixels become whole steps, truncated toward zero, with the rest kept, e.g. divider 27.5
        // and scrollOffset 60 gives 2 steps added to value and 5 pixels left over.
        int itemCount = (int) (this.scrollOffset / divider);
        if (Math.abs(itemCount) > 0) {
            value += (minModDivider * itemCount);
            this.scrollOffset -= divider * itemCount;
            // Out of range: pin to 0 or maxValue, drop the remainder and stop any running fling.
            if (!isValidValue(value)) {
                value = value < 0 ? 0 : maxValue;
                scrollOffset = 0;
                scroller.forceFinished(true);
            }
            notifyValueChanged();
        }
        // Redraws even when no whole step was taken, because the remainder still shifts the ticks.
        postInvalidate();
    }


    private float computeTickOffset(int i, float xOffset, float tickHeightBase) {
        return xOffset - (i < 20 ? tickHeightBase * 1f / 2 : tickHeightBase * 2 / 2);
    }

    private void snapToNearest() {
        // Rounds the leftover to the nearest step, e.g. divider 27.5: 15 px gives 1 step and 13 px
        // gives none; the result is then clamped to minModDivider..maxValue.
        int itemCount = Math.round(scrollOffset / divider);
        value += (itemCount * minModDivider);
        value = value < minModDivider ? minModDivider : value;
        value = value > maxValue ? maxValue : value;
        lastX = 0;
        scrollOffset = 0;
        notifyValueChanged();
        postInvalidate();
    }

    private void startFling(MotionEvent event) {
        // Velocity in px/s from all movements recorded since the gesture began.
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = velocityTracker.getXVelocity();
        if (Math.abs(velocity) > minFlingVelocity) {
            // The fling starts at x 0 with no x limits; computeScroll feeds each change of currX
            // into scrollOffset, relying on lastX having just been reset to 0 by snapToNearest.
            scroller.fling(0, 0, (int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }


    private void drawCenterLine(Canvas canvas) {
        canvas.save();
        // Runs from the vertical middle down to the bottom edge.
        canvas.drawLine(centerX, centerY, centerX, getHeight(), centerLinePaint);
        canvas.restore();
    }

    /**
     * 绘制当前刻度
     */
    private void drawValueText(Canvas canvas) {
        canvas.save();
        // String.valueOf on a float always shows a decimal point, e.g. 1000 reads as 1000.0.
        String text = String.valueOf(value);
        float length = middleTextPaint.measureText(text);
        float left = centerX - (length / 2);
        canvas.drawText(String.valueOf(value), left, centerY, middleTextPaint);
        canvas.restore();
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        RectF rectF = new RectF();
        // A box 60 dp wide around the centre, from 10 dp below the top to 10 dp below the middle.
        rectF.left = centerX - dpToPx(30);
        rectF.top = dpToPx(10);
        rectF.right = centerX + dpToPx(30);
        rectF.bottom = centerY + dpToPx(10);
        canvas.drawRect(rectF, indicatorPaint);
        canvas.restore();
    }

    /**
     * 绘制刻度尺
     */
    private void drawScale(Canvas canvas) {
        canvas.save();
        int offset = 0;
        int i = 0;
        // Each pass draws tick i on both sides of the centre; offset grows by twice the gap, so
        // there are 4*width/(2*divider)+1 passes, e.g. width 1080 and divider 27.5 gives 79.
        while (offset <= getWidth() * 4) {
            Log.d("drawScaleLine" , "i:" +i);
            float newView = value + (minModDivider * i);
            Log.d("drawScaleLine" , "newView:" +newView);
            String newText = String.valueOf(newView);
            int length = newText.length();
            textPaint.setColor(this.textColor);

            // A positive scrollOffset shifts every tick left by that many pixels.
            float calculateLineMarginLeft = centerX - scrollOffset + (i * divider);
            // Drawn only inside the right padding and for values within 0..maxValue.
            if (calculateLineMarginLeft + getPaddingRight() < getWidth() && isValidValue(newView)) {
                // With type 10, 1000.0 gets a tall tick and a label, while 1000.1 gets a short
                // tick.
                if (newView % type == 0) {
                    canvas.drawLine(calculateLineMarginLeft, getHeight() - getPaddingBottom(), calculateLineMarginLeft, majorTickTop, majorTickPaint);
                    Log.d("drawScaleLine" , "newView:" +newView);
                    // The label is centred by estimating its width as the width of "0" times the
                    // number of characters.
                    canvas.drawText(String.valueOf(newView), calculateLineMarginLeft - ((digitWidth * length) / 2), textBaseline, textPaint);
                } else {
                    canvas.drawLine(calculateLineMarginLeft, getHeight() - getPaddingBottom(), calculateLineMarginLeft, minorTickTop, majorTickPaint);
                }
            }

            // Mirror of the right side; at i 0 both sides draw the same centre tick.
            float calculateLineMarginLeftAfter = centerX - scrollOffset - (i * divider);
            float newViewAfter = value - (i * minModDivider);
            Log.d("drawScaleLine" , "newView-after:" +newViewAfter);
            String stringAfter = String.valueOf(newViewAfter);
            int newTextAfterLength = stringAfter.length();
            if (calculateLineMarginLeftAfter > getPaddingLeft() && isValidValue(newViewAfter)) {
                if (newViewAfter % type == 0 || newViewAfter == 0) {
                    canvas.drawLine(calculateLineMarginLeftAfter, getHeight() - getPaddingBottom(), calculateLineMarginLeftAfter, majorTickTop, majorTickPaint);
                    canvas.drawText(String.valueOf(newViewAfter), calculateLineMarginLeftAfter - ((digitWidth * newTextAfterLength) / 2), textBaseline, textPaint);
                } else {
                    canvas.drawLine(calculateLineMarginLeftAfter, getHeight() - getPaddingBottom(), calculateLineMarginLeftAfter, minorTickTop, majorTickPaint);
                }
            }
            offset += (divider * 2);
            i++;
        }
        canvas.restore();
    }

    private void initAttributes(AttributeSet attributeSet) {
        // Reads the ruler's styleable attributes; the defaults below apply to any attribute not
        // set.
        attributes = getContext().obtainStyledAttributes(attributeSet, AttrIds.ScrollRulerStyleable.ScrollRulerView);
        scroller = new Scroller(getContext());
        density = getContext().getResources().getDisplayMetrics().density;
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        majorTickPaint = new Paint();
        majorTickPaint.setStrokeWidth(2);
        majorTickPaint.setColor(0xffecf0f1);
        centerLinePaint = new Paint();
        centerLinePaint.setStrokeWidth(2);
        centerLinePaint.setColor(0xfff65348);
        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2);
        indicatorPaint.setColor(0xffff0000);
        middleTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        middleTextPaint.setTextSize(attributes.getDimension(AttrIds.ScrollRulerStyleable.ScrollRulerView_srMiddleTextSize, 18 * density));
        middleTextColor = attributes.getColor(AttrIds.ScrollRulerStyleable.ScrollRulerView_srMiddleTextColor, 0xffffffff);
        middleTextPaint.setColor(this.middleTextColor);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(attributes.getDimension(AttrIds.ScrollRulerStyleable.ScrollRulerView_srTextSize, 18 * density));
        textColor = attributes.getColor(AttrIds.ScrollRulerStyleable.ScrollRulerView_srTextColor, 0x4dffffff);
        // Defaults: 10 dp between ticks, maximum 50000, start 1000, a label every 10, and a step
        // of 0.1.
        divider = attributes.getDimension(AttrIds.ScrollRulerStyleable.ScrollRulerView_srDivider, 10 * density);
        maxValue = attributes.getFloat(AttrIds.ScrollRulerStyleable.ScrollRulerView_srMaxValue, 50000);
        value = attributes.getFloat(AttrIds.ScrollRulerStyleable.ScrollRulerView_srValue, 1000);
        type = attributes.getInteger(AttrIds.ScrollRulerStyleable.ScrollRulerView_srType, 10);
        minModDivider = attributes.getFloat(AttrIds.ScrollRulerStyleable.ScrollRulerView_srMinModDivider, 0.1f);
    }

    /**
     * Both ends are included.
     */
    private boolean isValidValue(float val) {
        return val >= 0 && val <= maxValue;
    }


    private void notifyValueChanged() {
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(value);
        }
    }

    /**
     * Recomputed on each layout because the positions depend on the view size; tick tops are
     * measured up from the bottom, e.g. height 200 px and 30 dp at density 2 gives majorTickTop
     * 140.
     */
    private void updateMetrics() {
        if (textPaint != null) {
            digitWidth = Layout.getDesiredWidth("0", textPaint);
        }
        // Integer division, so an odd height such as 201 gives 100.
        textBaseline = getHeight() / 2;
        majorTickTop = getHeight() - attributes.getDimension(AttrIds.ScrollRulerStyleable.ScrollRulerView_srMaxHeightLine, 30 * density);
        minorTickTop = getHeight() - attributes.getDimension(AttrIds.ScrollRulerStyleable.ScrollRulerView_srMinHeightLine, 15 * density);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling runs, each frame adds lastX minus currX to scrollOffset, the same sign as
        // a drag; applyScrollDelta then redraws, which leads to the next call; when currX reaches
        // the final x the remainder is snapped.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                snapToNearest();
            } else {
                int currX = scroller.getCurrX();
                this.scrollOffset += (lastX - currX);
                applyScrollDelta();
                lastX = currX;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawCenterLine(canvas);
        drawIndicator(canvas);
        drawValueText(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateMetrics();
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch stops the auto-scroll thread.
        if (scrollThread != null) {
            scrollThread.finished = true;
        }
        // Keeps the parent from taking over horizontal drags.
        disallowParentIntercept();
        int action = event.getAction();
        int currX = (int) event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling and clears the remainder.
                scroller.forceFinished(true);
                lastX = (int) event.getX();
                scrollOffset = 0;
                lastX = currX;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes currX smaller, so scrollOffset grows and value
                // increases.
                scrollOffset += lastX - currX;
                applyScrollDelta();
                lastX = currX;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping comes before the fling because it resets lastX to 0, matching the
                // fling's start at x 0.
                snapToNearest();
                startFling(event);
                // Released after each gesture; the next touch obtains a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                return false;
        }
        // Any other action only updates the last x position.
        lastX = currX;
        return true;
    }
}
