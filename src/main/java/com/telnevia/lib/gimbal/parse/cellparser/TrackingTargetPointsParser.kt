package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Tracking target points (cmd 0xA1, PUSH). Payload: coordinates as 2-byte LE signed values
 * `[x0, y0, x1, y1, …]`; a trailing odd byte is ignored. Event 135 (push) with an IntArray of the
 * coordinates in wire order.
 */
internal class TrackingTargetPointsParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        val points = IntArray(data.size / 2) { i -> bytesToInt(data[2 * i], data[2 * i + 1]) }
        val event = if (request != null) {
            getResponseEvent(request, points)
        } else {
            ResponseEvent(device, null, 135, 0, true, points)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
