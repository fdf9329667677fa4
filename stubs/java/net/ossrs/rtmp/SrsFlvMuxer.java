// Stand-in for the FLV muxer in pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not
// reachable here), written from the app's calls: turns the encoders' H.264 (Annex-B) and raw AAC
// output into FLV tag bodies and sends them, in order, through the RTMP publisher from a thread of
// its own. start connects and publishes; frames that come while not connected are dropped. The
// AVC and AAC sequence headers go first after each connection.
package net.ossrs.rtmp;

import android.media.MediaCodec;
import android.util.Log;

import com.github.faucamp.simplertmp.RtmpPublisher;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class SrsFlvMuxer {
    private static final String TAG = "SrsFlvMuxer";
    /** Frames waiting to be sent; more are dropped (a slow link). */
    private static final int MAX_QUEUED = 300;
    private static final int[] AAC_SAMPLE_RATES = {
            96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350
    };

    private final RtmpPublisher publisher;
    private final LinkedBlockingQueue<FlvTag> queue = new LinkedBlockingQueue<>();
    private volatile boolean connected;
    private volatile String url;
    private Thread worker;
    private int sampleRate = 44100;
    private boolean isStereo = true;
    private byte[] sps;
    private byte[] pps;
    private long videoBaseUs = -1;
    private long audioBaseUs = -1;

    private static class FlvTag {
        final boolean video;
        final byte[] body;
        final int dts;

        FlvTag(boolean video, byte[] body, int dts) {
            this.video = video;
            this.body = body;
            this.dts = dts;
        }
    }

    /**
     * @param connectChecker told of the connection's results by the publisher, which was made with
     *                       the same checker
     */
    public SrsFlvMuxer(ConnectCheckerRtmp connectChecker, RtmpPublisher publisher) {
        this.publisher = publisher;
    }

    public void setIsStereo(boolean isStereo) {
        this.isStereo = isStereo;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setVideoResolution(int width, int height) {
        publisher.setVideoResolution(width, height);
    }

    public void setAuthorization(String user, String password) {
        publisher.setAuthorization(user, password);
    }

    /**
     * The parameter sets from the video encoder (with or without start codes).
     */
    public synchronized void setSpsPPs(ByteBuffer sps, ByteBuffer pps) {
        this.sps = stripStartCode(copy(sps));
        this.pps = stripStartCode(copy(pps));
    }

    /**
     * Connects to the URL and publishes, on the muxer's thread. A connection still open from an
     * earlier start is closed first.
     */
    public void start(String url) {
        if (worker != null) {
            stopWorker();
        }
        this.url = url;
        Thread thread = new Thread(() -> run(url), "SrsFlvMuxer");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Closes the connection and connects again to the same URL after delay milliseconds.
     */
    public void reConnect(long delay) {
        Thread thread = new Thread(() -> {
            stopWorker();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            if (url != null) {
                start(url);
            }
        }, "SrsFlvMuxerReconnect");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Closes the connection; no reconnect follows.
     */
    public void stop() {
        url = null;
        stopWorker();
    }

    private void stopWorker() {
        connected = false;
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
        publisher.close();
        queue.clear();
    }

    private void run(String url) {
        if (!publisher.connect(url) || !publisher.publish("live")) {
            return;
        }
        queue.clear();
        videoBaseUs = -1;
        audioBaseUs = -1;
        connected = true;
        boolean videoHeaderSent = false;
        boolean audioHeaderSent = false;
        try {
            while (connected && !Thread.currentThread().isInterrupted()) {
                FlvTag tag = queue.take();
                if (tag.video) {
                    if (!videoHeaderSent) {
                        byte[] header = videoSequenceHeader();
                        if (header == null) {
                            continue;
                        }
                        publisher.publishVideoData(header, header.length, tag.dts);
                        videoHeaderSent = true;
                    }
                    publisher.publishVideoData(tag.body, tag.body.length, tag.dts);
                } else {
                    if (!audioHeaderSent) {
                        byte[] header = audioSequenceHeader();
                        publisher.publishAudioData(header, header.length, tag.dts);
                        audioHeaderSent = true;
                    }
                    publisher.publishAudioData(tag.body, tag.body.length, tag.dts);
                }
            }
        } catch (InterruptedException e) {
            Log.d(TAG, "muxer stopped");
        }
    }

    /**
     * One encoded H.264 frame in Annex-B form.
     */
    public void sendVideo(ByteBuffer h264Buffer, MediaCodec.BufferInfo info) {
        if (!connected) {
            return;
        }
        byte[] data = copy(h264Buffer);
        List<byte[]> nalus = splitNalus(data);
        boolean keyFrame = false;
        ByteArrayOutputStream body = new ByteArrayOutputStream(data.length + 16);
        for (byte[] nalu : nalus) {
            int type = nalu[0] & 0x1f;
            // Parameter sets and access unit delimiters are not frame data; the parameter sets
            // go in the sequence header.
            if (type == 7 || type == 8 || type == 9) {
                continue;
            }
            if (type == 5) {
                keyFrame = true;
            }
            writeInt32(body, nalu.length);
            body.write(nalu, 0, nalu.length);
        }
        if (body.size() == 0) {
            return;
        }
        byte[] frame = body.toByteArray();
        byte[] tag = new byte[frame.length + 5];
        tag[0] = (byte) ((keyFrame ? 1 : 2) << 4 | 7);
        tag[1] = 1; // AVC NALU; composition time 0
        System.arraycopy(frame, 0, tag, 5, frame.length);
        if (videoBaseUs < 0) {
            videoBaseUs = info.presentationTimeUs;
        }
        enqueue(new FlvTag(true, tag, (int) ((info.presentationTimeUs - videoBaseUs) / 1000)));
    }

    /**
     * One raw AAC frame.
     */
    public void sendAudio(ByteBuffer aacBuffer, MediaCodec.BufferInfo info) {
        if (!connected) {
            return;
        }
        byte[] data = copy(aacBuffer);
        byte[] tag = new byte[data.length + 2];
        tag[0] = audioTagHeader();
        tag[1] = 1; // AAC raw
        System.arraycopy(data, 0, tag, 2, data.length);
        if (audioBaseUs < 0) {
            audioBaseUs = info.presentationTimeUs;
        }
        enqueue(new FlvTag(false, tag, (int) ((info.presentationTimeUs - audioBaseUs) / 1000)));
    }

    private void enqueue(FlvTag tag) {
        if (queue.size() >= MAX_QUEUED) {
            Log.d(TAG, "link too slow, frame dropped");
            return;
        }
        queue.offer(tag);
    }

    /**
     * The AVC sequence header (an AVCDecoderConfigurationRecord), null until the parameter sets are
     * known.
     */
    private synchronized byte[] videoSequenceHeader() {
        if (sps == null || pps == null || sps.length < 4) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x17); // key frame, AVC
        out.write(0);    // sequence header
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);    // configuration version
        out.write(sps[1]); // profile
        out.write(sps[2]); // compatibility
        out.write(sps[3]); // level
        out.write(0xff); // 4-byte NALU lengths
        out.write(0xe1); // one SPS
        out.write((sps.length >>> 8) & 0xff);
        out.write(sps.length & 0xff);
        out.write(sps, 0, sps.length);
        out.write(1);    // one PPS
        out.write((pps.length >>> 8) & 0xff);
        out.write(pps.length & 0xff);
        out.write(pps, 0, pps.length);
        return out.toByteArray();
    }

    /**
     * The AAC sequence header: an AudioSpecificConfig for AAC-LC at the sample rate and channels.
     */
    private byte[] audioSequenceHeader() {
        int index = 4;
        for (int i = 0; i < AAC_SAMPLE_RATES.length; i++) {
            if (AAC_SAMPLE_RATES[i] == sampleRate) {
                index = i;
                break;
            }
        }
        int channels = isStereo ? 2 : 1;
        return new byte[]{
                audioTagHeader(), 0,
                (byte) ((2 << 3) | (index >> 1)),
                (byte) (((index & 1) << 7) | (channels << 3))
        };
    }

    /**
     * AAC, 44 kHz flag (always for AAC), 16-bit, mono or stereo.
     */
    private byte audioTagHeader() {
        return (byte) (0xa0 | 0x0c | 0x02 | (isStereo ? 1 : 0));
    }

    private static byte[] copy(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        byte[] data = new byte[b.remaining()];
        b.get(data);
        return data;
    }

    private static byte[] stripStartCode(byte[] data) {
        int start = startCodeLength(data, 0);
        if (start == 0) {
            return data;
        }
        byte[] out = new byte[data.length - start];
        System.arraycopy(data, start, out, 0, out.length);
        return out;
    }

    /**
     * 4 or 3 when a start code (00 00 00 01 or 00 00 01) begins at offset, else 0.
     */
    private static int startCodeLength(byte[] data, int offset) {
        if (offset + 3 < data.length && data[offset] == 0 && data[offset + 1] == 0
                && data[offset + 2] == 0 && data[offset + 3] == 1) {
            return 4;
        }
        if (offset + 2 < data.length && data[offset] == 0 && data[offset + 1] == 0 && data[offset + 2] == 1) {
            return 3;
        }
        return 0;
    }

    /**
     * The NAL units of an Annex-B buffer (a buffer without start codes is one unit).
     */
    private static List<byte[]> splitNalus(byte[] data) {
        List<byte[]> nalus = new ArrayList<>();
        int start = -1;
        int i = 0;
        while (i < data.length) {
            int codeLength = startCodeLength(data, i);
            if (codeLength > 0) {
                if (start >= 0 && i > start) {
                    nalus.add(slice(data, start, i));
                }
                i += codeLength;
                start = i;
            } else {
                i++;
            }
        }
        if (start < 0) {
            start = 0;
        }
        if (start < data.length) {
            nalus.add(slice(data, start, data.length));
        }
        return nalus;
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }

    private static void writeInt32(ByteArrayOutputStream out, int value) {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }
}
