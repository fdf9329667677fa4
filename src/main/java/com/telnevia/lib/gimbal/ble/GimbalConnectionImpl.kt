package com.telnevia.lib.gimbal.ble

import cn.wandersnail.ble.EasyBLE

import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * [GimbalConnection] over the EasyBLE connection of [device]. Created by [BleManager.connect]
 * for each successful connect call.
 */
class GimbalConnectionImpl(private val device: BleDevice) : GimbalConnection {
    @Volatile
    private var destroyed = false

    // Starts from the configuration the EasyBLE connection was created with.
    @Volatile
    private var autoReconnect: Boolean =
        EasyBLE.getInstance().getConnection(device)?.connectionConfiguration?.isAutoReconnect ?: true

    override fun getDevice(): GimbalDevice {
        return device
    }

    override fun setAutoReconnectEnabled(enabled: Boolean) {
        autoReconnect = enabled
        EasyBLE.getInstance().getConnection(device)?.connectionConfiguration?.setAutoReconnect(enabled)
    }

    override fun isAutoReconnectEnabled(): Boolean {
        return autoReconnect
    }

    /**
     * Reconnects the existing EasyBLE connection, or creates a new one through [BleManager.connect]
     * when there is none (that reports a new connection to the communicator's callback). Returns
     * true at once when the device is already connecting or connected, false once destroyed.
     */
    override fun connect(): Boolean {
        if (destroyed) {
            return false
        }
        val connection = EasyBLE.getInstance().getConnection(device)
            ?: return BleManager.connect(device, autoReconnect)
        when (ConnectionStateMapper.toGimbalState(connection.connectionState)) {
            GimbalConnection.STATE_CONNECTING, GimbalConnection.STATE_CONNECTED -> {}
            GimbalConnection.STATE_DESTROYED -> return BleManager.connect(device, autoReconnect)
            else -> connection.reconnect()
        }
        return true
    }

    /**
     * Disconnects and keeps the connection for a later [connect]. False when there is no connection.
     */
    override fun disconnect(): Boolean {
        val connection = EasyBLE.getInstance().getConnection(device) ?: return false
        connection.disconnect()
        return true
    }

    /**
     * Releases the EasyBLE connection; afterwards [connect] returns false.
     */
    override fun destroy() {
        destroyed = true
        EasyBLE.getInstance().releaseConnection(device)
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }
}
