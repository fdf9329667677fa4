// Stand-in for pedroSG94's rtmp-rtsp-stream-client-java 1.x (JitPack only, not reachable here),
// written from the app's calls: one buffer of raw audio from the microphone.
package com.pedro.encoder;

/**
 * A slice of a byte array: size bytes from offset.
 */
public class Frame {
    private final byte[] buffer;
    private final int offset;
    private final int size;

    public Frame(byte[] buffer, int offset, int size) {
        this.buffer = buffer;
        this.offset = offset;
        this.size = size;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }
}
