/*
 * Draws a track with a filled part and a knob whose position is volume / 100 of the view's width.
 * Touches map the finger's x to a value and store it through setVolume, which clamps it and
 * redraws. Only touches notify the listeners; calling setVolume directly does not.
 */
package com.telnevia.edit.customize.volumeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal volume slider, 0..100; dragging tells every listener.
 */
public class ViVolumeView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ViOnVolumeChangedListener> listeners = new ArrayList<>();
    private int volume;

    public ViVolumeView(Context context) {
        this(context, null);
    }

    public ViVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        valuePaint.setColor(Color.WHITE);
    }

    public void addEventListener(ViOnVolumeChangedListener listener) {
        listeners.add(listener);
    }

    public void setVolume(int volume) {
        // Out-of-range input is clamped: 130 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // h is half the band's thickness, so the band spans a quarter of the view height around
        // the centre line.
        float h = getHeight() / 8f;
        canvas.drawRect(0, cy - h, getWidth(), cy + h, trackPaint);
        // For example, width 400 and volume 25 put the fill's end and the knob at x = 100.
        float x = getWidth() * volume / 100f;
        canvas.drawRect(0, cy - h, x, cy + h, valuePaint);
        canvas.drawCircle(x, cy, getHeight() / 3f, valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would divide by zero below, so the touch is not consumed.
        if (getWidth() == 0) return false;
        // For example, x = 250 on a 400 px wide view gives 62.5, which rounds to 63; touches past
        // either edge are clamped by setVolume.
        int value = Math.round(event.getX() / getWidth() * 100);
        setVolume(value);
        // Every touch event, including down and up, notifies each listener with the clamped value,
        // even when it is unchanged.
        for (ViOnVolumeChangedListener l : listeners) {
            l.onVolumeChanged(this.volume);
        }
        return true;
    }
}
