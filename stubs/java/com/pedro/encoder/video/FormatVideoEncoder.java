// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: how frames reach the video encoder.
package com.pedro.encoder.video;

import android.media.MediaCodecInfo;

public enum FormatVideoEncoder {
    /** Frames are drawn into the encoder's input surface. */
    SURFACE(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

    private final int formatCodec;

    FormatVideoEncoder(int formatCodec) {
        this.formatCodec = formatCodec;
    }

    /**
     * The MediaCodec colour format.
     */
    public int getFormatCodec() {
        return formatCodec;
    }
}
