/*
 * Publishes camera video and microphone audio to an RTMP server. Frames drawn into the surface
 * from getSurface pass through an off-screen GL thread into the video encoder, and PCM from the
 * microphone manager reaches the audio encoder through inputPCMData. Both encoders call back into
 * this object with encoded data, which it hands to the FLV muxer; the muxer sends that data
 * through the RTMP publisher. The calls go in order: prepareVideo and prepareAudio, then
 * getSurface, then startStreamPublish, and stopStreamPublish to end.
 */
package com.telnevia.android.camera.stream;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Network;
import android.util.Log;
import android.view.Surface;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.stream.rtmp.GlInterface;
import com.telnevia.android.camera.stream.rtmp.OffScreenGlThread;
import com.telnevia.android.camera.stream.rtmp.RtmpEncoder;
import com.telnevia.basic.util.UtilsKt;
import com.github.faucamp.simplertmp.DefaultRtmpPublisher;
import com.github.faucamp.simplertmp.RtmpPublisher;
import com.pedro.encoder.Frame;
import com.pedro.encoder.audio.AudioEncoder;
import com.pedro.encoder.audio.GetAacData;
import com.pedro.encoder.input.audio.CustomAudioEffect;
import com.pedro.encoder.input.audio.MicrophoneManager;
import com.pedro.encoder.video.FormatVideoEncoder;
import com.pedro.encoder.video.GetVideoData;
import com.pedro.encoder.video.VideoEncoder;

import java.nio.ByteBuffer;

import net.ossrs.rtmp.ConnectCheckerRtmp;
import net.ossrs.rtmp.SrsFlvMuxer;

public class VCamPublisherImpl implements VCamPublisher, GetVideoData, GetAacData, RtmpEncoder {
    /**
     * Result of the last prepareAudio call. Audio encoding and capture start only when it is true.
     */
    private boolean isAudioPrepared;
    private RtmpPublisher publisher;
    private SrsFlvMuxer srsFlvMuxer;
    /**
     * True from startStreamPublish until stopStreamPublish, so a second stop call does nothing.
     */
    private boolean streaming;
    private GlInterface glInterface;
    private VideoEncoder videoEncoder;
    private AudioEncoder audioEncoder;
    private MicrophoneManager microphoneManager;
    private Context context;

    public VCamPublisherImpl(Context context, final ConnectCheckerRtmp connectChecker) {
        this.context = context;
        // The muxer and the publisher share one connection checker, and the muxer sends its data
        // through this publisher.
        publisher = new DefaultRtmpPublisher(connectChecker);
        srsFlvMuxer = new SrsFlvMuxer(connectChecker, publisher);
        glInterface = new OffScreenGlThread(context);

        glInterface.init();

        // Both encoders and the microphone manager report back to this object through its callback
        // interfaces.
        videoEncoder = new VideoEncoder(this);
        audioEncoder = new AudioEncoder(this);
        microphoneManager = new MicrophoneManager(this);
    }

    public void setCustomAudioEffect(CustomAudioEffect customAudioEffect) {
        microphoneManager.setCustomAudioEffect(customAudioEffect);
    }

    @Override
    public void inputPCMData(Frame frame) {
        audioEncoder.inputPCMData(frame);
    }

    /**
     * 准备视频编码器
     *
     * @param width   视频宽度
     * @param height  视频高度
     * @param fps     帧率
     * @param bitrate 比特率
     * @return 是否准备成功
     */
    @Override
    public boolean prepareVideo(int width, int height, int fps, int bitrate) {
        // Uses a Surface as the encoder input, so video comes from GL rendering rather than from
        // byte buffers.
        return videoEncoder.prepareVideoEncoder(width, height, fps,
                bitrate, 0, false, 2, FormatVideoEncoder.SURFACE);
    }

    /**
     * 准备音频编码器
     *
     * @param bitrate        比特率
     * @param sampleRate     采样率
     * @param isStereo       是否是立体声
     * @return 是否准备成功
     */
    @Override
    public boolean prepareAudio(int bitrate, int sampleRate, boolean isStereo) {
        // The microphone is created first because its maximum input size sets the audio encoder's
        // input size. The muxer gets the same channel mode and sample rate as the encoder.
        microphoneManager.createMicrophone(sampleRate, isStereo, false, false);
        srsFlvMuxer.setIsStereo(isStereo);
        srsFlvMuxer.setSampleRate(sampleRate);
        isAudioPrepared = audioEncoder.prepareAudioEncoder(bitrate, sampleRate, isStereo,
                microphoneManager.getMaxInputSize());
        return isAudioPrepared;
    }

    @Override
    public Surface getSurface() {
        // When the encoder is not running, this starts it and builds the GL pipeline with the
        // rotation stored in MMKV, defaulting to 0. When it is already running, the existing GL
        // surface is returned.
        if (!videoEncoder.isRunning()) {
            Log.e("5415151215131", " 122   getSurface()   running = " + videoEncoder.isRunning());
            videoEncoder.start();
            Log.e("5415151215131", " 我进来了这里 ------  getSurface()  *********   ");
            prepareGlView(UtilsKt.getMMKV().decodeInt("mmkv_camera_current_rotation", 0));
        }
        return glInterface.getSurface();
    }

    @Override
    public boolean isAudioPrepared() {
        return isAudioPrepared;
    }

    @Override
    public void setNetwork(Network network) {
        publisher.setNetwork(network);
    }

    @Override
    public void startStreamPublish(String rtmpStreamUrl) {
        Log.e("5415151215131", " 122     进来了    startStreamPublish   999999999999999 ");

        // Audio starts only if prepareAudio succeeded and audio is not already running, so a
        // publish without prepared audio still sends video.
        if (!audioEncoder.isRunning() && isAudioPrepared) {
            Log.e("5415151215131", " 122     进来了    startStreamPublish   88888888888888888888888 ");
            audioEncoder.start();
            microphoneManager.start();
        }
        // The resolution comes from the prepared video encoder, so prepareVideo must have run
        // first.
        srsFlvMuxer.setVideoResolution(videoEncoder.getWidth(), videoEncoder.getHeight());
        Log.e("5415151215131", " 122     进来了    startStreamPublish   videoEncoder.getWidth() =  " + videoEncoder.getWidth());
        Log.e("5415151215131", " 122     进来了    startStreamPublish   videoEncoder.getHeight() =  " + videoEncoder.getHeight());
        srsFlvMuxer.start(rtmpStreamUrl);
        streaming = true;
    }
    /**
     * Replaces an OffScreenGlThread with a freshly initialized one, then sizes and starts it. When
     * the encoder's rotation is 90 or 270, width and height are swapped, so a 1280x720 encoder
     * gives a 720x1280 GL target. The encoder's input surface is attached last, and only when it
     * is non-null.
     */
    private void prepareGlView(int oriention) {
        if (glInterface != null) {
            if (glInterface instanceof OffScreenGlThread) {
                glInterface = new OffScreenGlThread(context);
                glInterface.init();
            }
            glInterface.setFps(videoEncoder.getFps());
            if (videoEncoder.getRotation() == 90 || videoEncoder.getRotation() == 270) {
                glInterface.setEncoderSize(videoEncoder.getHeight(), videoEncoder.getWidth());
            } else {
                glInterface.setEncoderSize(videoEncoder.getWidth(), videoEncoder.getHeight());
            }
            Log.e("5415151215131", " 设置的宽度  videoEncoder.getWidth()  = " + videoEncoder.getWidth() +
                    "设置的高度  videoEncoder.getHeight()  = " + videoEncoder.getHeight());

            Log.e("5415151215131", " 设置旋转角度  --------  prepareGlView   *********   ");
            glInterface.setRotation(oriention);

            glInterface.start();


            if (videoEncoder.getInputSurface() != null) {
                glInterface.addMediaCodecSurface(videoEncoder.getInputSurface());
            }
        }
    }

    @Override
    public void stopStreamPublish() {
        // The GL thread drops the encoder surface before it stops, and the encoders and microphone
        // stop before the muxer.
        if (streaming) {
            streaming = false;
            if (glInterface != null) {
                glInterface.removeMediaCodecSurface();
                glInterface.stop();
            }

            videoEncoder.stop();
            audioEncoder.stop();
            microphoneManager.stop();
            srsFlvMuxer.stop();
        }
    }

    @Override
    public boolean isConnected() {
        return srsFlvMuxer.isConnected();
    }

    @Override
    public boolean isStreaming() {
        return streaming;
    }

    @Override
    public void reConnect(long delay) {
        // Hands reconnection, with the given delay, to the muxer.
        srsFlvMuxer.reConnect(delay);
    }

    @Override
    public void getVideoData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Encoded video goes straight to the muxer together with its buffer info.
        srsFlvMuxer.sendVideo(byteBuffer, bufferInfo);
    }

    @Override
    public void onVideoFormat(MediaFormat mediaFormat) {
    }

    @Override
    public void onSpsPps(ByteBuffer sps, ByteBuffer pps) {
        srsFlvMuxer.setSpsPPs(sps, pps);
    }

    @Override
    public void onSpsPpsVps(ByteBuffer sps, ByteBuffer pps, ByteBuffer vps) {
        // The VPS is dropped, and the muxer receives only SPS and PPS.
        Logger.e("5613515613215641", " 进来了这里 888888888888888855555555555555555222222222222222220000000000000000000000");
        srsFlvMuxer.setSpsPPs(sps, pps);
    }

    @Override
    public void getAacData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Encoded AAC audio goes straight to the muxer together with its buffer info.
        srsFlvMuxer.sendAudio(byteBuffer, bufferInfo);
    }

    @Override
    public void onAudioFormat(MediaFormat mediaFormat) {
    }

    @Override
    public void setAuthorization(String user, String password) {
        srsFlvMuxer.setAuthorization(user, password);
    }
}
