/*
 * Success carries no value; failure passes a non-null message to onFail.
 */
package com.telnevia.lib.gimbal.extensions.request;

import androidx.annotation.NonNull;

/**
 * Result of {@link ExtensionRequester#set}.
 */
public interface OnSetCallback {
    void onSuccess();

    void onFail(@NonNull String msg);
}
