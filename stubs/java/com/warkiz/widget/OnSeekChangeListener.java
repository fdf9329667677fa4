// Stand-in for the IndicatorSeekBar library (com.warkiz.widget, not served): its change listener.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** Progress changed, by the user or in code. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
