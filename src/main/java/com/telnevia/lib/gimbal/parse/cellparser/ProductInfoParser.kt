/*
 * Wraps a typed text reply as ImageTransmissionInfo: byte 0 is the info type, the remaining bytes
 * become the string content, and the full payload is kept alongside. The info goes to a pending
 * request, or otherwise out as an unsolicited ResponseEvent tagged 134 and 2.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.ImageTransmissionInfo
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class ProductInfoParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) return
        val type = data[0] // 第一个字节表示信息类型
        // String(ByteArray) decodes with the platform default charset, which is UTF-8 on Android.
        // A one-byte payload yields an empty string.
        val info = String(data.copyOfRange(1, data.size))
        val imageTransmissionInfo = ImageTransmissionInfo().also {
            it.content = info
            it.type = type
            it.dataOrigin = data
        }

        if (null != request) {
            notifyResponseEvent(request, getResponseEvent(request, imageTransmissionInfo).setRaw(originCmd))
        } else {
            notifyResponseEvent(null, ResponseEvent(device, null, 134, 2, true, imageTransmissionInfo).setRaw(originCmd))
        }
    }
}
