// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served): an indeterminate loading indicator View,
// written from the app's calls.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws a ring of dots in the indicator colour whose brightest dot turns around the ring. The
 * animation runs while the view is shown, visible and attached to a window. Every indicator name
 * passed to {@link #setIndicator(String)} is drawn with this same ring.
 */
public class AVLoadingIndicatorView extends View {
    private static final int DOTS = 8;
    private static final long CYCLE_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private String indicatorName;
    private boolean hidden;
    private float phase;
    private ValueAnimator animator;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Selects the indicator by name (e.g. "BallSpinFadeLoaderIndicator"); this stand-in draws one style. */
    public void setIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Makes the view visible and starts the animation. */
    public void show() {
        hidden = false;
        setVisibility(VISIBLE);
        updateAnimation();
    }

    /** Stops the animation and hides the view (GONE). */
    public void hide() {
        hidden = true;
        setVisibility(GONE);
        updateAnimation();
    }

    private void updateAnimation() {
        boolean run = !hidden && getVisibility() == VISIBLE && isAttachedToWindow();
        if (run) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(CYCLE_MILLIS);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(a -> {
                    phase = (float) a.getAnimatedValue();
                    invalidate();
                });
            }
            if (!animator.isStarted()) {
                animator.start();
            }
        } else if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            updateAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics()));
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float dotRadius = size / 10f;
        float ringRadius = size / 2f - dotRadius;
        int head = (int) (phase * DOTS) % DOTS;
        int baseAlpha = Color.alpha(color);
        for (int i = 0; i < DOTS; i++) {
            // Dots fade with their distance behind the moving head.
            int behind = (head - i + DOTS) % DOTS;
            float fade = 1f - behind / (float) DOTS;
            paint.setColor(color);
            paint.setAlpha(Math.round(baseAlpha * (0.2f + 0.8f * fade)));
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            float x = cx + (float) (ringRadius * Math.cos(angle));
            float y = cy + (float) (ringRadius * Math.sin(angle));
            canvas.drawCircle(x, y, dotRadius * (0.6f + 0.4f * fade), paint);
        }
    }
}
