/*
 * Draws white tick marks along the bottom edge, one every 6 dp from the left padding up to the
 * right padding. Tick lengths are fractions of the view height, so they scale with whatever height
 * layout gives the view.
 */
package com.telnevia.android.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刻度视图：横向刻度线，每十格一条长线。Only the debug dialog (dialog_test) shows it.
 */
public class ScaleView extends View {
    private static final float TICK_SPACING_DP = 6f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTickSpacing;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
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
        for (float x = getPaddingLeft(); x <= getWidth() - getPaddingRight(); x += mTickSpacing, i++) {
            // Every tenth tick (i = 0, 10, 20…) is 60% of the height, any other fifth tick 40%,
            // and the rest 20%; at a height of 100 px, tick 5 runs from y 60 to 100.
            float tick = i % 10 == 0 ? height * 0.6f : i % 5 == 0 ? height * 0.4f : height * 0.2f;
            canvas.drawLine(x, height - tick, x, height, mPaint);
        }
    }
}
