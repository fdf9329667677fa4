package com.telnevia.lib.gimbal.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.callback.BoolCallback;

/**
 * Writes bytes to one device under a record ID. The result callback may be null.
 */
public interface DataWriter {
    /**
     * 写
     *
     */
    void write(@NonNull String recordId, @NonNull GimbalDevice gimbal, @NonNull byte[] data, @Nullable BoolCallback callback);

    /**
     * 获取数据包大小
     */
    int getPackageSize();

    /**
     * 设置数据包大小
     */
    void setPackageSize(int size);

    /**
     * 设置数据包写延迟
     *
     */
    void setPackageWriteDelayMillis(int millis);

    /**
     * Current delay between packages, so Kotlin callers can use the property form
     * {@code writer.packageWriteDelayMillis = ...}. Writers that keep the value override this; the
     * default reports 0 (no delay).
     */
    default int getPackageWriteDelayMillis() {
        return 0;
    }
}
