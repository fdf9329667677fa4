/*
 * A SurfaceView whose buffer size and measured size follow a preview size given from outside.
 * setPreviewSize stores the size, sets the buffer with width and height swapped when rotated is
 * true, and requests a new layout so that onMeasure reports the stored, unswapped size.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import cn.wandersnail.commons.util.Logger;

public class ResizeAbleSurfaceView extends SurfaceView {
    private int previewWidth = -1;
    private int previewHeight = -1;
    boolean rotated;
    boolean flipped;

    public ResizeAbleSurfaceView(Context context) {
        super(context);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPreviewSize(int width, int height, boolean rotated, boolean flipped) {
        this.rotated = rotated;
        this.flipped = flipped;
        Logger.e("setPreviewSize", "isNeedChange = " + rotated);
        if (rotated) {
            // When rotated, only the surface buffer is swapped, e.g. a 1920x1080 preview gets a
            // 1080x1920 buffer while previewWidth and previewHeight keep 1920 and 1080.
            getHolder().setFixedSize(height, width);
        } else {
            getHolder().setFixedSize(width, height);
        }
        previewWidth = width;
        previewHeight = height;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints; once setPreviewSize has been called, the view takes
        // the last size passed to it.
        if (previewWidth < 0 || previewHeight < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(previewWidth, previewHeight);
    }
}
