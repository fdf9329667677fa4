/*
 * Builds a KeyboardWifiState from a leading status byte. A status of 0x00 carries nothing more,
 * while any other status is followed by a two-byte length and a payload. The state goes to the
 * pending request, or otherwise out as an unsolicited ResponseEvent tagged 18.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.KeyboardWifiState
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * 键盘的wifi信息。
 *
 */
internal class KeyboardWifiStateParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) return
        val info: KeyboardWifiState
        if (data[0].toInt() == 0x00) {
            info = KeyboardWifiState(data[0], 0)
        } else {
            // A non-zero status with fewer than three bytes is dropped without notifying anyone.
            if (data.size < 3) return
            val length = bytesToInt(data[1], data[2])
            // The length field is passed through as read and is not checked against the bytes that
            // follow. With exactly three bytes, the payload is an empty array.
            info = KeyboardWifiState(data[0], length, data.copyOfRange(3, data.size))
        }
        //发送监听消息
        request?.also {
            notifyResponseEvent(it, getResponseEvent(it, info).setRaw(originCmd))
        } ?: run {
            notifyResponseEvent(null, ResponseEvent(device, null, 18, 0, true, info).setRaw(originCmd))
        }
    }
}
