/*
 * Turns a firmware update state push into an event of type 142 without finishing any request. It
 * then records whether the state is -1 as the force update flag.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.FirmwareUpdateState
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class FirmwareUpdateStateParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {

    override fun parse(task: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // An unknown type in byte 0 falls back to the gimbal firmware.
        val type = (Firmware.parseType(data[0]) ?: Firmware.Type.GIMBAL)
        val state = FirmwareUpdateState(type, data[1])
        notifyResponseEvent(
            null, ResponseEvent(
                device,
                142,
                0,
                state
            ).setRaw(originCmd)
        )
        cache.forceFirmwareUpdateState = state.state == -1
    }

}
