/*
 * Turns a three-byte reply into a WifiBluetoothOnOff result and notifies listeners. It uses the
 * pending request's event when there is one, and otherwise a standalone event 137.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.WifiBluetoothOnOff
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class WifiBluetoothOnOffParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // Fewer than 3 bytes yields no event at all.
        if (data.size < 3) {
            return
        }
        val result = WifiBluetoothOnOff()
        result.type = data[0]
        // The action counts as successful only when byte 1 is exactly 0.
        result.actionResult = data[1].toInt() == 0
        result.status = data[2]
        val responseEvent: ResponseEvent = if (request != null) {
            getResponseEvent(request, result)
        } else {
            ResponseEvent(
                device,
                null,
                137,
                if (originCmd[5] == 0x00.toByte()) 0 else 2,
                true,
                result
            )
        }
        notifyResponseEvent(request, responseEvent.setRaw(originCmd))
    }
}
