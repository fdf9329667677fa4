package com.telnevia.lib.gimbal.extensions.request;

import androidx.annotation.NonNull;

/**
 * Result of {@link ExtensionRequester#get}.
 *
 * @param <T> the delivered value
 */
public interface OnGetCallback<T> {
    void onSuccess(T params);

    void onFail(@NonNull String msg);
}
