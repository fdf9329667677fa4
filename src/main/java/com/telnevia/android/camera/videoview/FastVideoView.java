package com.telnevia.android.camera.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays the demo and preview clips in the auto-rotation dialogs. The player is Android's
 * VideoView: setVideoPath/setVideoURI, start and the MediaPlayer listeners are its own.
 */
public class FastVideoView extends VideoView {

    public FastVideoView(Context context) {
        super(context);
    }

    public FastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
