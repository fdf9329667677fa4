package com.telnevia.lib.gimbal.event

import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Library-internal observer (updaters and other library parts) of transport and parser events.
 * Every method has an empty default body.
 */
interface InternalObserver {
    /**
     * The connection state of [device] changed (GimbalConnection.STATE_*).
     */
    fun onConnectionStateChange(device: GimbalDevice, state: Int) {}

    /**
     * Connecting to [device] failed or timed out.
     */
    fun onConnectFailed(device: GimbalDevice) {}

    /**
     * Raw bytes arrived from [device] on [channel], before any parsing.
     */
    fun onDataReceive(device: GimbalDevice, channel: String, data: ByteArray) {}

    /**
     * A parsed push or reply.
     */
    fun onResponse(event: ResponseEvent) {}

    /**
     * A write of [data] tagged [tag] to [device] finished.
     */
    fun onDataWrite(success: Boolean, tag: String, device: GimbalDevice, data: ByteArray) {}

    /**
     * The data channel of [device] is open (notifications enabled).
     */
    fun onDataChannelOpen(device: GimbalDevice) {}
}
