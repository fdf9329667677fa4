// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview, not served here): a view that
// frosts what lies behind it, written from the app's calls.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers its area with the overlay colour (white at 2/3 opacity) that the real view lays over its
 * blurred copy of the views behind it; the blur itself is not drawn.
 */
public class RealtimeBlurView extends View {
    private static final int DEFAULT_OVERLAY_COLOR = 0xAAFFFFFF;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(DEFAULT_OVERLAY_COLOR);
    }
}
