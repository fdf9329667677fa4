package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.TimelapsePhotography
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Timelapse path 2 (cmd 0x86, RESPONSE_GET). Payload `[count, (course (2, LE, signed),
 * pitch (2, LE, signed)) × count]`, angles as in SetRequest(92). Event 110 with
 * Array<TimelapsePhotography>; points missing from a short payload are left out.
 */
internal class TimelapsePhotographyPath2Parser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) {
            request?.let { processNextTask(it) }
            return
        }
        val count = minOf(data[0].toInt() and 0xFF, (data.size - 1) / 4)
        val points = Array(count) { i ->
            val offset = 1 + 4 * i
            TimelapsePhotography(
                bytesToInt(data[offset], data[offset + 1]),
                bytesToInt(data[offset + 2], data[offset + 3])
            )
        }
        val event = if (request != null) {
            getResponseEvent(request, points)
        } else {
            ResponseEvent(device, null, 110, 2, true, points)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
