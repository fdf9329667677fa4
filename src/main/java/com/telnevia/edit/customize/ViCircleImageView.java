/*
 * Clips the image's drawing to the largest circle centred in the view. The path is rebuilt on
 * every draw, so size changes need no extra handling.
 */
package com.telnevia.edit.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a circle (the effect icons).
 */
public class ViCircleImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public ViCircleImageView(Context context) {
        super(context);
    }

    public ViCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the super draw, so nothing drawn afterwards is
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
