// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: an AAC-LC encoder over Android's MediaCodec, fed with PCM frames,
// whose output goes to GetAacData.
package com.pedro.encoder.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.pedro.encoder.Frame;

import java.nio.ByteBuffer;

public class AudioEncoder {
    private static final String TAG = "AudioEncoder";
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;

    private final GetAacData getAacData;
    private MediaCodec codec;
    private volatile boolean running;
    private Thread drainThread;
    private long startTimeUs;

    public AudioEncoder(GetAacData getAacData) {
        this.getAacData = getAacData;
    }

    /**
     * @return false when no encoder takes this configuration
     */
    public boolean prepareAudioEncoder(int bitRate, int sampleRate, boolean isStereo, int maxInputSize) {
        releaseCodec();
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, isStereo ? 2 : 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        try {
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "audio encoder cannot be prepared: " + e);
            releaseCodec();
            return false;
        }
    }

    public void start() {
        if (codec == null || running) {
            return;
        }
        codec.start();
        startTimeUs = System.nanoTime() / 1000;
        running = true;
        drainThread = new Thread(this::drain, "AudioEncoder");
        drainThread.start();
    }

    /**
     * Queues one PCM buffer, stamped with the time since start; dropped while not running or when
     * the encoder has no free input buffer.
     */
    public void inputPCMData(Frame frame) {
        if (!running) {
            return;
        }
        try {
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) {
                return;
            }
            ByteBuffer buffer = codec.getInputBuffer(index);
            int size = 0;
            if (buffer != null) {
                buffer.clear();
                size = Math.min(frame.getSize(), buffer.remaining());
                buffer.put(frame.getBuffer(), frame.getOffset(), size);
            }
            codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000 - startTimeUs, 0);
        } catch (IllegalStateException e) {
            // Stopped while this buffer was on its way.
        }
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
                getAacData.onAudioFormat(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer != null && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    getAacData.getAacData(buffer, info);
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
    }

    public boolean isRunning() {
        return running;
    }
}
