// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: reads 16-bit PCM from the microphone with Android's AudioRecord on
// a thread of its own and hands each buffer (through the custom effect, if set) to GetMicrophoneData.
package com.pedro.encoder.input.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import com.pedro.encoder.Frame;

public class MicrophoneManager {
    private static final String TAG = "MicrophoneManager";

    private final GetMicrophoneData getMicrophoneData;
    private AudioRecord audioRecord;
    private AcousticEchoCanceler echoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private CustomAudioEffect customAudioEffect;
    private int maxInputSize;
    private volatile boolean running;
    private Thread readThread;

    public MicrophoneManager(GetMicrophoneData getMicrophoneData) {
        this.getMicrophoneData = getMicrophoneData;
    }

    /**
     * Opens the microphone; the buffer size is the smallest AudioRecord takes at this rate.
     */
    @SuppressLint("MissingPermission")
    public void createMicrophone(int sampleRate, boolean isStereo, boolean echoCanceler, boolean noiseSuppressor) {
        int channel = isStereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        maxInputSize = AudioRecord.getMinBufferSize(sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        if (maxInputSize <= 0) {
            Log.e(TAG, "no microphone buffer size at " + sampleRate + " Hz");
            return;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channel,
                AudioFormat.ENCODING_PCM_16BIT, maxInputSize * 2);
        if (echoCanceler && AcousticEchoCanceler.isAvailable()) {
            this.echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
            if (this.echoCanceler != null) {
                this.echoCanceler.setEnabled(true);
            }
        }
        if (noiseSuppressor && NoiseSuppressor.isAvailable()) {
            this.noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
            if (this.noiseSuppressor != null) {
                this.noiseSuppressor.setEnabled(true);
            }
        }
    }

    /**
     * The size of one PCM buffer in bytes.
     */
    public int getMaxInputSize() {
        return maxInputSize;
    }

    public void setCustomAudioEffect(CustomAudioEffect customAudioEffect) {
        this.customAudioEffect = customAudioEffect;
    }

    public void start() {
        if (audioRecord == null || running) {
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "microphone not initialised");
            return;
        }
        audioRecord.startRecording();
        running = true;
        readThread = new Thread(this::read, "Microphone");
        readThread.start();
    }

    private void read() {
        while (running) {
            byte[] pcm = new byte[maxInputSize];
            int size = audioRecord.read(pcm, 0, pcm.length);
            if (size < 0) {
                Log.e(TAG, "microphone read error " + size);
                return;
            }
            if (size == 0) {
                continue;
            }
            CustomAudioEffect effect = customAudioEffect;
            if (effect != null) {
                pcm = effect.process(pcm);
                size = Math.min(size, pcm.length);
            }
            getMicrophoneData.inputPCMData(new Frame(pcm, 0, size));
        }
    }

    public void stop() {
        running = false;
        if (readThread != null) {
            try {
                readThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            readThread = null;
        }
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }
}
