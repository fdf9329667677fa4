package com.telnevia.lib.gimbal.transport

/**
 * Events of one connection, returned by [Communicator.Callback.onConnectionCreated]. The
 * transport calls it for the device of that connection only.
 */
interface ConnectionListener {
    /**
     * The connection state changed; one of [GimbalConnection.STATE_CONNECTING],
     * [GimbalConnection.STATE_CONNECTED], [GimbalConnection.STATE_DISCONNECTED],
     * [GimbalConnection.STATE_DESTROYED].
     */
    fun onConnectionStateChange(state: Int)

    /**
     * The channel the device answers on is ready (notifications enabled), so commands can be sent.
     */
    fun onDataChannelOpen() {}

    /**
     * The connection attempt failed or timed out.
     */
    fun onConnectFailed() {}
}
