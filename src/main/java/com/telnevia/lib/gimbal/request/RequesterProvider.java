package com.telnevia.lib.gimbal.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.transport.GimbalDevice;

/**
 * Hands out the request builders and the push requester of one device.
 */
public interface RequesterProvider {
    @Nullable
    GimbalDevice getDevice();

    /**
     * A new builder on every call.
     */
    @NonNull
    GeneralParamsRequesterBuilder getGeneralRequestBuilder();

    /**
     * A new builder on every call.
     */
    @NonNull
    SysParamsRequesterBuilder getSysParamRequestBuilder();

    @NonNull
    PushRequester getPushRequester();
}
