package com.telnevia.lib.gimbal.data;

import androidx.annotation.Nullable;

/**
 * Base of value classes that keep the raw frame they were decoded from.
 */
public class ByteArrayData {
    @Nullable
    private byte[] data;

    public ByteArrayData() {
    }

    /**
     * The raw frame, or null when none was attached.
     */
    @Nullable
    public byte[] getData() {
        return data;
    }

    public void setData(@Nullable byte[] data) {
        this.data = data;
    }
}
