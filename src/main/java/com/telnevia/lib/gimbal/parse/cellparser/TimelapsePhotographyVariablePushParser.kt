/*
 * Reads a four-counter push into a TimelapsePhotographyVariable and passes it to
 * notifyResponseEvent, either as the answer to a pending request or as an unsolicited event built
 * here.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.TimelapsePhotographyVariable
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Running auto-rotation / timelapse state (cmd 0x24, PUSH). Payload, all 2 bytes LE unsigned:
 * `[photosTaken, photosTotal, courseRemainTime (s), pitchRemainTime (s)]`. Event 46 (push) with
 * TimelapsePhotographyVariable.
 */
internal class TimelapsePhotographyVariablePushParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // A payload under eight bytes cannot hold all four counters, so nothing is published and
        // any pending request goes to processNextTask.
        if (data.size < 8) {
            request?.let { processNextTask(it) }
            return
        }
        // The 0xFFFF mask keeps only the low 16 bits, so each counter reads as 0..65535; for
        // example, low byte 0x10 and high byte 0xFF give 65296.
        val variable = TimelapsePhotographyVariable(
            bytesToInt(data[0], data[1]) and 0xFFFF,
            bytesToInt(data[2], data[3]) and 0xFFFF,
            bytesToInt(data[4], data[5]) and 0xFFFF,
            bytesToInt(data[6], data[7]) and 0xFFFF
        )
        val event = if (request != null) {
            getResponseEvent(request, variable)
        } else {
            // An unsolicited push uses respType 0, unlike the respType 2 of the change-notice
            // parsers.
            ResponseEvent(device, null, 46, 0, true, variable)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
