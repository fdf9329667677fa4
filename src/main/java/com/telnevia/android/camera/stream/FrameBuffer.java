/*
 * Holds one frame's bytes, the count of bytes in use and a presentation time. Equality and hashing
 * compare all three fields, with the array compared by content.
 */
package com.telnevia.android.camera.stream;

import java.util.Arrays;
import java.util.Objects;

public class FrameBuffer implements Cloneable {
    private byte[] buffer;
    /**
     * Count of bytes in use. It is set on its own and never checked against buffer.length.
     */
    private int frameSize;
    private double presentationTime;

    public FrameBuffer() {
    }

    /**
     * Allocates a zeroed array of the given size, and frameSize stays 0 until it is set.
     */
    public FrameBuffer(int bufferSize) {
        buffer = new byte[bufferSize];
    }

    public FrameBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public double getPresentationTime() {
        return presentationTime;
    }

    public void setPresentationTime(double presentationTime) {
        this.presentationTime = presentationTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof makes null and other types return false. Double.compare treats two NaN times
        // as equal and tells 0.0 apart from -0.0.
        if (!(o instanceof FrameBuffer)) return false;
        final FrameBuffer that = (FrameBuffer) o;
        return frameSize == that.frameSize &&
                Double.compare(that.presentationTime, presentationTime) == 0 &&
                Arrays.equals(buffer, that.buffer);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with the array by content, so equal
        // frames get equal hashes.
        int result = Objects.hash(frameSize, presentationTime);
        result = 31 * result + Arrays.hashCode(buffer);
        return result;
    }

    @Override
    public FrameBuffer clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares this frame's byte array.
            return (FrameBuffer) super.clone();
        } catch (CloneNotSupportedException e) {
            FrameBuffer clone = new FrameBuffer();
            clone.setBuffer(buffer);
            clone.setFrameSize(frameSize);
            clone.setPresentationTime(presentationTime);
            return clone;
        }
    }
}
