/*
 * Measures microphone loudness in decibels on a background thread and passes each change of its
 * whole-number value to a listener, on that thread. start first calls stop, then builds an 8000 Hz
 * 16-bit AudioRecord and runs it in a new RecordRunnable; stop releases it, sharing the runnable's
 * lock with the capture loop.
 */
package com.telnevia.android.camera.bluemic;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 描述: 采集音频的能量
 **/
public class MicVolumeCollector {
    public interface OnVolumeChangeListener{
        void onVolumeChange(int volume);
    }

    private OnVolumeChangeListener listener;

    //采样率
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    //缓冲区大小
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT);
    private RecordRunnable collectRunnable;
    //音量
    private int lastVolume;

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        //创建录音对象
        @SuppressLint("MissingPermission")
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        collectRunnable = new RecordRunnable(audioRecord);
        new Thread(collectRunnable).start();
    }

    public synchronized void stop() {
        if(collectRunnable != null) {
            collectRunnable.release();
            collectRunnable = null;
        }
    }

    private class RecordRunnable implements Runnable {
        private AudioRecord audioRecord;

        RecordRunnable(AudioRecord audioRecord) {
            this.audioRecord = audioRecord;
        }

        @Override
        public void run() {
            try {
                audioRecord.startRecording();
                int buffSize = BUFFER_SIZE;
                short[] buffer = new short[buffSize];
                int num;

                while (true) {
                    synchronized (this) {
                        // The lock keeps release from stopping the recorder mid-read; once release
                        // has nulled it, the next read throws and the endless loop ends in the
                        // catch.
                        num = audioRecord.read(buffer, 0, BUFFER_SIZE);
                    }

                    //计算音频数据的平均值
                    long v = 0;
                    for (int i = 0; i < buffer.length; i++) {
                        // A squared short is at most 32768 squared, 1073741824, which fits in an
                        // int; the sum is kept in a long.
                        v += buffer[i] * buffer[i];
                    }
                    double mean = v / (double) num;
                    // Example: all samples 100 and num equal to the buffer length give mean 10000
                    // and volume 40; an all-zero buffer gives negative infinity, which the cast
                    // turns into Integer.MIN_VALUE.
                    double volume = 10 * Math.log10(mean);
                    int v2 = (int) volume;

                    // lastVolume is not reset by start, so after a restart nothing is reported
                    // until the value differs from the last one sent.
                    if(listener != null && lastVolume != v2) {
                        lastVolume = v2;
                        listener.onVolumeChange(lastVolume);
                    }
                    Thread.sleep(100);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                release();
            }
        }

        synchronized void release() {
            if(audioRecord != null) {
                if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED){
                    audioRecord.stop();
                }
                audioRecord.release();//释放资源
                // Nulling the recorder makes a second call, from stop or the finally block, do
                // nothing.
                audioRecord = null;
            }
        }
    }
}
