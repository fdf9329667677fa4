// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: the receiver of the H.264 encoder's output.
package com.pedro.encoder.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface GetVideoData {
    /**
     * The parameter sets (with their start codes), once the encoder has made them.
     */
    void onSpsPps(ByteBuffer sps, ByteBuffer pps);

    /**
     * The same for H.265 (with the video parameter set); the H.264 encoder here never calls it.
     */
    void onSpsPpsVps(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps);

    /**
     * One encoded frame in Annex-B form, on the encoder's thread.
     */
    void getVideoData(ByteBuffer h264Buffer, MediaCodec.BufferInfo info);

    void onVideoFormat(MediaFormat mediaFormat);
}
