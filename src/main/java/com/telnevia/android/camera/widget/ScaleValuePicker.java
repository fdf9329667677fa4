/*
 * Draws a fixed scale with no value and no touch handling: white ticks 10 dp apart over the lower
 * 40% of the height, and a thicker yellow centre line from 30% of the height down to the bottom.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 参数调节的刻度条：横向刻度线，中间一条标记线。It stands in view_params_adjust, which no code
 * inflates.
 */
public class ScaleValuePicker extends View {
    private static final float TICK_SPACING_DP = 10f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTickSpacing;

    public ScaleValuePicker(Context context) {
        this(context, null);
    }

    public ScaleValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTickSpacing = TICK_SPACING_DP * density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(density);
        mCenterPaint.setColor(Color.YELLOW);
        mCenterPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float centerX = getWidth() / 2f;
        // Starting at centerX modulo the spacing puts one tick exactly on the centre line; e.g.
        // width 320 px and 30 px spacing give centre 160, a first tick at 10, and ticks at 40, 70
        // and so on up to 160.
        for (float x = centerX % mTickSpacing; x <= getWidth(); x += mTickSpacing) {
            canvas.drawLine(x, height * 0.6f, x, height, mPaint);
        }
        canvas.drawLine(centerX, height * 0.3f, centerX, height, mCenterPaint);
    }
}
