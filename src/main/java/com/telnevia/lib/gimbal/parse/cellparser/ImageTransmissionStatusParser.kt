/*
 * Decodes an image transmission status report of 6 to 8 bytes field by field and caches it. It is
 * always sent as an unsolicited ResponseEvent tagged 133, even when a request is pending.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.ImageTransmissionStatus
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class ImageTransmissionStatusParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // Payloads under 6 bytes are dropped without touching the cache or any pending request.
        if (data.size < 6) return
        val status = ImageTransmissionStatus().also {
            it.electricity = data[0]
            it.electricityLevel = data[1]
            it.wifiFrequency = data[2]
            it.wifiChannel = data[3]
            // Only exactly 0x01 counts as connected, and any other byte gives false.
            it.isGimbalConnected = data[4] == 0x01.toByte()
            it.rssi = data[5]
            // Bytes 6 and 7 are optional. If they are absent, those fields keep the defaults from
            // ImageTransmissionStatus.
            if (data.size > 6) it.hdmiConnectionState = data[6]
            if (data.size > 7) it.cameraConnectionState = data[7]
        }
        cache.imageTransmissionStatus = status
        notifyResponseEvent(null, ResponseEvent(device, null, 133, 0, true, status).setRaw(originCmd))
    }
}
