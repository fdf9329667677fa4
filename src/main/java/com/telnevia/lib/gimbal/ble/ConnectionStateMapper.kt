package com.telnevia.lib.gimbal.ble

import cn.wandersnail.ble.ConnectionState

import com.telnevia.lib.gimbal.transport.GimbalConnection

/**
 * Maps EasyBLE connection states to [GimbalConnection] states:
 * - connecting, GATT connected and discovering services → [GimbalConnection.STATE_CONNECTING] (1)
 * - services discovered → [GimbalConnection.STATE_CONNECTED] (2): the GATT services are known
 *   and requests can be exchanged
 * - disconnected, scanning for a reconnection, or unknown/null → [GimbalConnection.STATE_DISCONNECTED] (3)
 * - released → [GimbalConnection.STATE_DESTROYED] (4): the connection object is gone and a new
 *   one must be created to connect again
 *
 * The states are matched by constant name, so states the EasyBLE version in use does not
 * declare simply never occur.
 */
object ConnectionStateMapper {
    @JvmStatic
    fun toGimbalState(state: ConnectionState?): Int {
        return when (state?.name) {
            "CONNECTING", "CONNECTED", "SERVICE_DISCOVERING" -> GimbalConnection.STATE_CONNECTING
            "SERVICE_DISCOVERED" -> GimbalConnection.STATE_CONNECTED
            "RELEASED" -> GimbalConnection.STATE_DESTROYED
            else -> GimbalConnection.STATE_DISCONNECTED
        }
    }
}
