package com.telnevia.edit.customize.volumeview;

/**
 * Told when the volume slider moves; volume 0..100.
 */
public interface ViOnVolumeChangedListener {
    void onVolumeChanged(int volume);
}
