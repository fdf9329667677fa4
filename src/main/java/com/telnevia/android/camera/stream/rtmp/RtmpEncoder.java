/*
 * Encoder setup a publisher provides: it prepares the video and audio encoders, reports whether
 * audio is ready, exposes the input Surface and takes microphone frames.
 */
package com.telnevia.android.camera.stream.rtmp;

import android.view.Surface;

import com.pedro.encoder.input.audio.GetMicrophoneData;

public interface RtmpEncoder extends GetMicrophoneData {

    /**
     * 准备视频
     */
    boolean prepareVideo(int width, int height, int fps, int bitrate);

    /**
     * 准备音频
     */
    boolean prepareAudio(int bitrate, int sampleRate, boolean isStereo);

    Surface getSurface();

    boolean isAudioPrepared();
}
