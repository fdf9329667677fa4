/*
 * Draws a fixed row of ticks across the padded width, with no value and no touch handling.
 * Starting at the left padding, there is one tick every 8 dp up to the right padding, and every
 * fifth tick reaches half the view's height instead of a quarter.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刻度背景：横向均匀的刻度线，每五格一条长线。The layout places it in the control bar; no code
 * reads from it.
 */
public class RulerView extends View {
    private static final float TICK_SPACING_DP = 8f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTickSpacing;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTickSpacing = TICK_SPACING_DP * density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        int i = 0;
        // Position and count advance together, so i counts ticks from the left padding for the
        // every-fifth rule.
        for (float x = getPaddingLeft(); x <= getWidth() - getPaddingRight(); x += mTickSpacing, i++) {
            float tick = i % 5 == 0 ? height * 0.5f : height * 0.25f;
            canvas.drawLine(x, height - tick, x, height, mPaint);
        }
    }
}
