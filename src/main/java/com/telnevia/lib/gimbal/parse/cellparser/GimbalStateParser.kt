/*
 * Decodes a gimbal status payload of at least 9 bytes into a GimbalState. Angles come from
 * two-byte values scaled by 1/100, flags come from bit fields of bytes 0 and 8, and the trailing
 * fields are read only when the payload is long enough. The timelapse flag is written to the cache
 * on every accepted payload. An unsolicited ResponseEvent tagged 48 is raised, and the cached
 * state replaced, only when the new state differs from the cached one.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class GimbalStateParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // Shorter payloads are dropped without touching the cache, and the request parameter is
        // never used here, not even to advance it.
        if (data.size < 9) return
        val byte0 = data[0].toInt()
        // toInt sign-extends the byte, but shifting and masking with 0x1 still isolates one bit:
        // for byte0 = 0xC5, bit 7 and bit 6 are 1 and the low three bits (byte0 and 0x7) are 5.
        val installOrientation = byte0 shr 6 and 0x1
        // The combined two-byte value is divided by 100, so a value of 1234 becomes 12.34f.
        val pitch = bytesToInt(data[1], data[2]) / 100f
        val roll = bytesToInt(data[3], data[4]) / 100f
        val course = bytesToInt(data[5], data[6]) / 100f
        val timelapseShootingState = byte0 shr 7 and 0x1
        cache.timelapsePhotographyState = timelapseShootingState
        val gimbalState = GimbalState(
            (byte0 and 0x7).toByte(),
            course,
            roll,
            pitch,
            data[7],
            timelapseShootingState,
            0,
            byte0 shr 3 and 0x1,
            byte0 shr 4 and 0x1
        )

        gimbalState.selfieState = data[8].toInt() shr 3 and 0x1
        gimbalState.standbyState = data[8].toInt() shr 2 and 0x1
        // Bytes 9 to 13 are optional, and each is read only if present, so the fields keep their
        // defaults for shorter payloads.
        if (data.size > 9){
            gimbalState.setTaskType(data[9])
        }
        gimbalState.installOrientation = installOrientation
        gimbalState.data = originCmd
        if (data.size > 10) {
            gimbalState.pitchStrength = data[10]
        }
        if (data.size > 11) {
            gimbalState.rollStrength = data[11]
        }
        if (data.size > 12) {
            gimbalState.courseStrength = data[12]
        }
        if (data.size > 13){
            gimbalState.handleLevel = data[13]
        }
        // Both bytes 14 and 15 are needed, so a 15-byte payload skips the peripheral flags. Bit 0
        // of the combined value is not read.
        if (data.size > 15) {
            val extFunc = bytesToInt(data[14], data[15])
            gimbalState.mPeripherals.apply {
                focusFollowerA = extFunc shr 1 and 0x1
                focusFollowerB = extFunc shr 2 and 0x1
                trackingModule = extFunc shr 3 and 0x1
                imageTransmission = extFunc shr 4 and 0x1
            }
        }
        // The event is raised before the cache is updated, so listeners run while
        // cache.gimbalState still holds the previous state.
        if (gimbalState != cache.gimbalState) {
            notifyResponseEvent(null, ResponseEvent(device, 48, 0, gimbalState).setRaw(originCmd))
            cache.gimbalState = gimbalState
        }
    }
}
