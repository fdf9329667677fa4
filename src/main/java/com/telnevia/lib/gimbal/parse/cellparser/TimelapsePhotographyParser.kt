package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.TimelapsePhotography
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.parse.Cmd
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Timelapse replies (RESPONSE_GET):
 * - cmd 0x23 total points, payload `[count (2, LE, unsigned)]` → Int, event 30;
 * - cmd 0x25 angle range, payload `[course (2, LE, signed), pitch (2, LE, signed)]` →
 *   TimelapsePhotography(courseValue, pitchValue), event 33.
 */
internal class TimelapsePhotographyParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // The cmdId sits at offset 4 of the frame.
        parse(request, originCmd[4].toInt() and 0xFF, data, originCmd)
    }

    override fun parse(request: GimbalRequest?, cmd: Cmd) {
        parse(request, cmd.cmdId, cmd.data, cmd.originCmd)
    }

    private fun parse(request: GimbalRequest?, cmdId: Int, data: ByteArray, originCmd: ByteArray) {
        val (eventType, value) = when {
            cmdId == 0x23 && data.size >= 2 -> 30 to (bytesToInt(data[0], data[1]) and 0xFFFF)
            cmdId == 0x25 && data.size >= 4 ->
                33 to TimelapsePhotography(bytesToInt(data[0], data[1]), bytesToInt(data[2], data[3]))
            else -> {
                request?.let { processNextTask(it) }
                return
            }
        }
        val event = if (request != null) {
            getResponseEvent(request, value)
        } else {
            ResponseEvent(device, null, eventType, 2, true, value)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
