/*
 * Hands out requesters bound to one device, which may be null: each builder getter returns a new
 * builder, while a single push requester is created on first use and then reused.
 */
package com.telnevia.lib.gimbal.request.impl

import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.PushRequester
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.request.SysParamsRequesterBuilder
import com.telnevia.lib.gimbal.transport.GimbalDevice

class DefaultRequesterProvider(private val gimbalDevice: GimbalDevice?) : RequesterProvider {
    /**
     * Lazy, so every getPushRequester call returns this same instance.
     */
    private val pushRequester by lazy { DefaultPushRequester(gimbalDevice) }

    override fun getDevice(): GimbalDevice? = gimbalDevice

    override fun getGeneralRequestBuilder(): GeneralParamsRequesterBuilder = GeneralParamsRequesterBuilder(gimbalDevice)

    override fun getSysParamRequestBuilder(): SysParamsRequesterBuilder = SysParamsRequesterBuilder(gimbalDevice)

    override fun getPushRequester(): PushRequester = pushRequester
}
