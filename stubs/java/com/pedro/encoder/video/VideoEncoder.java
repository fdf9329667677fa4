// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: an H.264 encoder over Android's MediaCodec, fed through its input
// surface, whose output goes to GetVideoData.
package com.pedro.encoder.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

public class VideoEncoder {
    private static final String TAG = "VideoEncoder";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    private final GetVideoData getVideoData;
    private MediaCodec codec;
    private Surface inputSurface;
    private int width;
    private int height;
    private int fps;
    private int rotation;
    private volatile boolean running;
    private Thread drainThread;

    public VideoEncoder(GetVideoData getVideoData) {
        this.getVideoData = getVideoData;
    }

    /**
     * Configures the encoder. With rotation 90 or 270 and no hardware rotation the encoded size is
     * height × width; with hardware rotation the rotation is only noted in the format.
     *
     * @return false when no encoder takes this configuration
     */
    public boolean prepareVideoEncoder(int width, int height, int fps, int bitRate, int rotation,
                                       boolean hardwareRotation, int iFrameInterval,
                                       FormatVideoEncoder formatVideoEncoder) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.rotation = rotation;
        releaseCodec();
        boolean swap = !hardwareRotation && (rotation == 90 || rotation == 270);
        MediaFormat format = MediaFormat.createVideoFormat(MIME, swap ? height : width, swap ? width : height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, formatVideoEncoder.getFormatCodec());
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        if (hardwareRotation) {
            format.setInteger(MediaFormat.KEY_ROTATION, rotation);
        }
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (formatVideoEncoder == FormatVideoEncoder.SURFACE) {
                inputSurface = codec.createInputSurface();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "video encoder cannot be prepared: " + e);
            releaseCodec();
            return false;
        }
    }

    /**
     * Starts encoding; the output is handed on from a thread of its own.
     */
    public void start() {
        if (codec == null || running) {
            return;
        }
        codec.start();
        running = true;
        drainThread = new Thread(this::drain, "VideoEncoder");
        drainThread.start();
    }

    public void stop() {
        running = false;
        if (drainThread != null) {
            try {
                drainThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            drainThread = null;
        }
        releaseCodec();
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (running) {
            int index;
            try {
                index = codec.dequeueOutputBuffer(info, 10000);
            } catch (IllegalStateException e) {
                Log.e(TAG, "encoder stopped: " + e);
                return;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = codec.getOutputFormat();
                getVideoData.onVideoFormat(outputFormat);
                ByteBuffer sps = outputFormat.getByteBuffer("csd-0");
                ByteBuffer pps = outputFormat.getByteBuffer("csd-1");
                if (sps != null && pps != null) {
                    getVideoData.onSpsPps(sps, pps);
                }
            } else if (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                // The parameter sets came with the format above.
                if (buffer != null && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    getVideoData.getVideoData(buffer, info);
                }
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    private void releaseCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                // Not started: nothing to stop.
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The encoder's input surface, null until prepared for surface input.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getRotation() {
        return rotation;
    }
}
