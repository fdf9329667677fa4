package com.telnevia.edit.customize.timescale;

/**
 * Told by the time ruler's scroll view when a pinch changes the scale.
 */
public interface ViOnScaleChangedListener {
    void onScaleChange(float scale, float dScale);
}
