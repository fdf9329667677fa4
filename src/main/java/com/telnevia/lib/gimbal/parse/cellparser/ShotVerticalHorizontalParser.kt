package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Shooting orientation (cmd 0x7C). Payload `[orientation]`: 0 horizontal, 1 vertical. Answers
 * GetRequest(140), or publishes event 140 (respType 2, Int) when the gimbal reports a change.
 */
internal class ShotVerticalHorizontalParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) {
            request?.let { processNextTask(it) }
            return
        }
        val orientation = data[0].toInt() and 0xFF
        val event = if (request != null) {
            getResponseEvent(request, orientation)
        } else {
            ResponseEvent(device, null, 140, 2, true, orientation)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
