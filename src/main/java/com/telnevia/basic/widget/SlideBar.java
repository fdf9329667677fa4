/*
 * Draws a horizontal slider that maps an integer between min and max onto a pixel position, either
 * as a bar with a round thumb or as a row of dots with one per integer step. Styles come from XML
 * attributes in the constructor, or later from a Builder. Programmatic changes go through
 * doSetProgress and touches go through onTouchEvent and updateProgress; both keep progress and the
 * thumb center currentX in step and report to the listener. The view width is unknown until
 * layout, so the position math is deferred to onDraw through the hasCacheValue flag.
 */
package com.telnevia.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnevia.basic.R;

public class SlideBar extends View {
    private Paint paint;

    private int progress, min, max;
    /**
     * Horizontal pixel center of the thumb. The minimum value sits at getOffset()/2 and the
     * maximum at getWidth() - getOffset()/2.
     */
    private float currentX;
    private RectF slideRectF = new RectF();
    /**
     * True between the first drag move and the matching up or cancel, so the start and stop
     * callbacks each fire once per drag.
     */
    private boolean tracking;
    /**
     * Set on ACTION_DOWN; only when it is true do move events drag the thumb.
     */
    private boolean canMove;
    /**
     * Set by the first onDraw. Before that, getWidth() cannot be relied on for position math.
     */
    private boolean isInitialized;
    /**
     * Asks the next onDraw to recompute currentX from progress, min, max and the current width.
     */
    private boolean hasCacheValue;
    private OnSlideBarChangeListener listener;

    private Builder builder = new Builder();

    /**
     * 分级模式
     */
    public static final int MODE_PROGRESS = 0;
    /**
     * 档位模式
     */
    public static final int MODE_GEAR = 1;

    /**
     * Attributes that are not set keep the Builder defaults, and min and max default to 0 and 100.
     * The mode is read before getOffset() is called, so the starting currentX uses the reserved
     * width for that mode.
     */
    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);
        max = typedArray.getInt(R.styleable.SlideBar_base_Max, 100);
        min = typedArray.getInt(R.styleable.SlideBar_base_Min, 0);
        builder.barHeight = typedArray.getDimensionPixelSize(R.styleable.SlideBar_base_BarHeight, builder.barHeight);
        builder.sliderHeight = typedArray.getDimensionPixelOffset(R.styleable.SlideBar_base_SlideHeight, builder.sliderHeight);
        builder.backgroundColor = typedArray.getColor(R.styleable.SlideBar_base_BackgroundColor, builder.backgroundColor);
        builder.progressColor = typedArray.getColor(R.styleable.SlideBar_base_ProgressColor, builder.progressColor);
        builder.sliderColor = typedArray.getColor(R.styleable.SlideBar_base_SlideColor, builder.sliderColor);
        builder.clickable = typedArray.getBoolean(R.styleable.SlideBar_base_Clickable, builder.clickable);
        builder.sliderStrokeWidth = typedArray.getDimensionPixelOffset(R.styleable.SlideBar_base_SlideStrokeWidth,builder.sliderStrokeWidth);
        builder.sliderStrokeColor = typedArray.getColor(R.styleable.SlideBar_base_SlideStrokeColor,builder.sliderStrokeColor);
        builder.mode = typedArray.getInt(R.styleable.SlideBar_base_Mode,MODE_PROGRESS);
        builder.gearDotDiameter = typedArray.getDimensionPixelOffset(R.styleable.SlideBar_base_GearDotDiameter,builder.gearDotDiameter);
        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Places the thumb at the left end, the position of min.
        currentX = getOffset() / 2f;
    }

    /**
     * 滚动条拖动的状态回调
     *
     * @param listener {@link OnSlideBarChangeListener}
     */
    public void setOnSlideBarChangeListener(OnSlideBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 更新样式配置
     *
     * @param builder {@link Builder}
     */
    public void setBuilder(Builder builder) {
        // Replaces the whole style object. Later getOffset() and onDraw read from the new
        // instance.
        this.builder = builder;
        postInvalidate();
    }

    /**
     * 获取当前样式配置
     *
     * @return {@link Builder}
     */
    public Builder getBuilder() {
        // Returns the live instance. Its setters change what the next draw uses but do not request
        // a redraw themselves.
        return builder;
    }

    /**
     * 设置滚动条范围
     *
     * @param min 最小刻度
     * @param max 最大刻度
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // The position formula depends on min and max, so currentX is recomputed on the next draw.
        hasCacheValue = true;
        postInvalidate();
    }

    /**
     * 设置当前进度
     * 对超出范围的进度做保护，无需调用者做范围判断
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Reports the change to the listener with fromUser false.
        doSetProgress(progress,true);
    }

    /**
     * 设置当前进度，不回调
     * 对超出范围的进度做保护，无需调用者做范围判断
     *
     * @param progress 当前进度
     */
    public void setProgressNoEvent(final int progress) {
        doSetProgress(progress,false);
    }

    /**
     * 设置当前进度
     *
     * @param progress 进度
     * @param needEvent 是否回调
     */
    private void doSetProgress(final int progress, boolean needEvent) {
        // Clamps to [min, max]. For example, with min 0 and max 100, an input of 150 becomes 100.
        // The progress field starts at 0, so setting 0 before anything else changes nothing and
        // fires no event.
        int value = progress;
        if (progress < min) {
            value = min;
        } else if (progress > max) {
            value = max;
        }
        if (value != this.progress) {
            this.progress = value;
            if (isInitialized) {
                // Linear map from value to pixel. For example, with min 0, max 10, width 245 and
                // sliderHeight 45, the usable width is 200, so value 5 gives 5*200/10 + 22.5 =
                // 122.5.
                currentX = ((value - min) * 1f * (getWidth() - getOffset())) / (max - min) + getOffset() / 2f;
            } else {
                // Width is not known yet, so onDraw computes the position later.
                hasCacheValue = true;
            }
            postInvalidate();
            if (needEvent && listener != null) {
                listener.onProgressChanged(this,value,false);
            }
        }
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 获取最小刻度
     *
     * @return 最小刻度
     */
    public int getMin() {
        return min;
    }

    /**
     * 获取最大刻度
     *
     * @return 最大刻度
     */
    public int getMax() {
        return max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize after the first draw moves every step's pixel position, so the next draw
        // recomputes currentX. Before the first draw, onDraw computes it anyway once the cached
        // flag is set.
        if (isInitialized) {
            hasCacheValue = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marked before the recompute so that later setProgress calls update currentX directly.
        isInitialized = true;
        if (hasCacheValue) {
            hasCacheValue = false;
            currentX = ((progress - min) * 1f * (getWidth() - getOffset())) / (max - min) + getOffset() / 2f;
        }

        // The style is reset each draw because the thumb border in the previous draw left the
        // paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(builder.backgroundColor);
        // The bar is centered vertically with height barHeight, and its corner radius equals
        // barHeight.
        int startY = getHeight()/2-builder.barHeight/2;
        int endY = startY+builder.barHeight;
        int startX = 0;
        int endX = 0;
        switch (builder.mode){
            case MODE_GEAR:
                //档位模式圆点是滑块，需要去外边做偏移，防止原点出区域移动
                startX = builder.gearDotDiameter/2;
                endX = getWidth()-builder.gearDotDiameter/2;
                break;
            case MODE_PROGRESS:
                startX = 2;
                endX = getWidth();
                break;
            default:
                endX = getWidth();
        }
        canvas.drawRoundRect(startX,startY,endX,endY,builder.barHeight,builder.barHeight,paint);
        paint.setColor(builder.progressColor);
        // The progress fill runs from the bar start to the thumb center, so it covers exactly the
        // part below the current value.
        canvas.drawRoundRect(startX,startY,currentX,endY,builder.barHeight,builder.barHeight,paint);
        switch (builder.mode){
            case MODE_GEAR: {
                // One dot per integer value. For example, with min 0 and max 4 there are 5 dots.
                int dotSize = (max - min +1);
                // Integer spacing between dot centers. For example, with width 220 and diameter
                // 20, (220-20)/4 = 50, so the centers are 10, 60, 110, 160 and 210.
                int gap = (getWidth()-builder.gearDotDiameter)/(max - min);
                float cx = 0;
                final float cy = getHeight()/2f;
                float radius = builder.gearDotDiameter/2f;
                for (int i = 0; i < dotSize; i++) {
                    cx = gap * i + radius;

                    // A dot is lit if it lies left of the thumb or within one radius to its right.
                    // At progress 2 in the example above, currentX is 2*200/4 + 10 = 110, so the
                    // dots at 10, 60 and 110 are lit.
                    if(cx < currentX || cx-currentX <= radius){
                        paint.setColor(builder.progressColor);
                    }else{
                        paint.setColor(builder.backgroundColor);
                    }
                    canvas.drawCircle(cx,cy,radius,paint);
                }


                break;
            }
            case MODE_PROGRESS:
                paint.setColor(builder.sliderColor);
                // A stroke is centered on the circle's edge, so shrinking the radius by half the
                // stroke width keeps the outer border within sliderHeight.
                float radius = (builder.sliderHeight-builder.sliderStrokeWidth)/ 2f;
                final float centY = getHeight() / 2f;
                // This hit box is only updated in progress mode. ACTION_DOWN tests against it to
                // decide whether a drag started on the thumb.
                slideRectF.set(currentX - radius, centY - radius, currentX + radius, centY + radius);
                canvas.drawCircle(currentX, centY, radius, paint);
                //绘制滑块边框
                if(builder.sliderStrokeWidth > 0){
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(builder.sliderStrokeColor);
                    paint.setStrokeWidth(builder.sliderStrokeWidth);
                    canvas.drawCircle(currentX, centY, radius, paint);
                }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The touch x is stored after the checks below; updateProgress then clamps
                    // it and snaps it onto a step.
                    // A touch that starts on the thumb allows dragging. When clickable, a touch
                    // anywhere inside the view also jumps the thumb there.
                    canMove = slideRectF.contains(event.getX(), event.getY());
                    // When not clickable, or when the touch lies outside the view, canMove keeps
                    // the thumb-hit result and the thumb does not jump.
                    if (!builder.clickable || event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                        break;
                    }
                    canMove = true;
                    currentX = event.getX();
                    updateProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Adding this difference below sets currentX to the finger's x, so the thumb
                    // follows the absolute finger position.
                    float moveDis = event.getX() - currentX;

                    if (canMove) {
                        if (!tracking) {
                            tracking = true;
                            if (listener != null) {
                                listener.onStartTrackingTouch(this);
                            }
                        }

                        currentX += moveDis;
                        updateProgress();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (tracking) {
                        tracking = false;
                        if (listener != null) {
                            listener.onStopTrackingTouch(this);
                        }
                    }
                    break;
            }
            // Consumes every event while enabled, so the move and up events of the same gesture
            // keep arriving.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Clamps currentX to the track ends, converts it to a value by truncation, and then snaps
     * currentX back to that value's exact position. For example, with range 0–10 and width 245, a
     * finger at 140 gives (140-22.5)*10/200 = 5.875, which becomes 5, and the thumb snaps to
     * 122.5.
     */
    private void updateProgress() {
        float halfSlideWidth = getOffset() / 2f;
        if (currentX < halfSlideWidth) {
            currentX = halfSlideWidth;
        } else if (currentX > getWidth() - halfSlideWidth) {
            currentX = getWidth() - halfSlideWidth;
        }

        float allWidth = getWidth() - getOffset();
        float toValue = max -min;
        float result = (currentX-halfSlideWidth) * toValue / allWidth;
        // The int cast truncates, so a step is only reached once the finger passes its exact
        // position.
        int value = (int) (result + min);
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        currentX = ((value - min) * 1f * (getWidth() - getOffset())) / (max - min) + getOffset() / 2f;
        invalidate();

        // Only real value changes are reported, and they are reported with fromUser true.
        if (progress != value) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(SlideBar.this,value,true);
            }
        }
    }

    /**
     * Returns the pixels reserved across both ends of the track so the thumb or end dots stay
     * inside the view; half is reserved on each side. An unknown mode reserves nothing.
     */
    private int getOffset() {
        switch (builder.mode) {
            case MODE_GEAR:
                return builder.gearDotDiameter;
            case MODE_PROGRESS:
                return builder.sliderHeight;
            default:
                return 0;
        }
    }

    /**
     * 滚动条拖动的状态回调
     */
    public interface OnSlideBarChangeListener {
        /**
         * 状态变化
         *
         * @param progress 当前进度
         * @param fromUser 是否由用户拖动
         */
        void onProgressChanged(SlideBar slideBar,int progress, boolean fromUser);

        /**
         * 触摸事件开始
         *
         * @param slideBar 触发事件的滑动条
         */
        void onStartTrackingTouch(SlideBar slideBar);

        /**
         * 触摸事件停止
         *
         * @param slideBar 触发事件的滑动条
         */
        void onStopTrackingTouch(SlideBar slideBar);
    }

    /**
     * Holds the drawing style. The defaults are in pixels and ARGB colors, and mode 0 means
     * MODE_PROGRESS.
     */
    public static class Builder {
        /**
         * 滑块边框颜色和宽度
         */
        private int sliderStrokeColor,sliderStrokeWidth;
        /**
         * 进度条颜色
         */
        private int progressColor = 0XFF019FE8;
        /**
         * 背景条颜色
         */
        private int backgroundColor = Color.GRAY;
        /**
         * 进度条高度
         */
        private int barHeight = 30;
        /**
         * 滑块高度
         */
        private int sliderHeight = 45;
        /**
         * 滑块颜色
         */
        private int sliderColor = Color.WHITE;
        /**
         * 是否可以点击
         */
        private boolean clickable = true;
        /**
         * 模式
         */
        private int mode;

        /**
         * 档位模式下，档位上显示的圆点大小
         */
        private int gearDotDiameter = 20;

        /**
         * 设置进度条颜色
         * <p>
         * 标记已完成进度部分的颜色
         *
         * @param progressColor 色值
         * @return Builder
         */
        public Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        /**
         * 设置背景条颜色
         *
         * @param backgroundColor 色值
         * @return Builder
         */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * 设置背景条和进度条高度
         *
         * @param barHeight 高度
         * @return Builder
         */
        public Builder setBarHeight(int barHeight) {
            this.barHeight = barHeight;
            return this;
        }

        /**
         * 设置滑块高度
         *
         * @param sliderHeight 高度
         * @return Builder
         */
        public Builder setSliderHeight(int sliderHeight) {
            this.sliderHeight = sliderHeight;
            return this;
        }

        /**
         * 设置滑块颜色
         *
         * @param sliderColor 色值，默认 {@code Color.WHITE}
         * @return Builder
         */
        public Builder setSliderColor(int sliderColor) {
            this.sliderColor = sliderColor;
            return this;
        }

        /**
         * 设置是否可以点击直接跳转
         *
         * @param clickable 默认 true
         * @return Builder
         */
        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /**
         * 设置滑块边框宽度
         *
         * @param sliderStrokeWidth 边框宽度
         * @return Builder
         */
        public Builder setSliderStrokeWidth(int sliderStrokeWidth) {
            this.sliderStrokeWidth = sliderStrokeWidth;
            return this;
        }

        /**
         * 设置滑块边框颜色
         *
         * @param sliderStrokeColor 边框颜色
         * @return Builder
         */
        public Builder setSliderStrokeColor(int sliderStrokeColor) {
            this.sliderStrokeColor = sliderStrokeColor;
            return this;
        }

        /**
         * 设置滑动条模式
         * <p>分级的模式和档位模式</p>
         * @param mode {@link SlideBar#MODE_PROGRESS}{@link SlideBar#MODE_GEAR}
         * @return Builder
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * 设置档位显示的圆点的大小
         * <p>该属性仅在档位模式有效</p>
         * @param diameter 圆点直径
         * @return Builder
         */
        public Builder setGearDotDiameter(int diameter) {
            this.gearDotDiameter = diameter;
            return this;
        }
    }
}
