package com.telnevia.lib.gimbal.extensions.request;

import androidx.annotation.Nullable;

/**
 * Reads and writes one group of device settings, with the device cache behind it.
 * <p>
 * Java on purpose: the type arguments stay platform types for Kotlin callers, which hold the same
 * requester as {@code ExtensionRequester<Map<String, Any>, …>}, {@code <Map<String, Any?>, …>} or
 * {@code <MutableMap<String, Any>, …>}.
 *
 * @param <GD> what a get delivers
 * @param <SD> what a set takes
 */
public interface ExtensionRequester<GD, SD> {
    /**
     * Reads the settings. With {@code refresh} false and everything cached, the cached values are
     * delivered at once and refreshed from the device in the background; otherwise they are read
     * from the device first.
     */
    void get(boolean refresh, @Nullable OnGetCallback<GD> callback);

    /**
     * Writes the settings; success is reported once the device has confirmed them.
     */
    void set(SD data, @Nullable OnSetCallback callback);
}
