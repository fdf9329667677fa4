/*
 * Handles two payload shapes. Four or more bytes decode a MarkABC (target, type and a duration
 * from bytes 2 and 3), which is broadcast tagged 129 and 0 even when a request is pending. A
 * single byte is either the reply to a pending request or, with none pending, is broadcast tagged
 * 129 and 1 with the raw command as its data.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.MarkABC
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil

internal class MarkABCParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {

    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) return
        val markABC = MarkABC()
        val responseEvent: ResponseEvent
        if (data.size > 1) {
            // Payloads of two or three bytes are dropped.
            if (data.size < 4) return
            markABC.target = data[0].toInt()
            markABC.type = data[1].toInt()
            markABC.duration = ByteUtil.ByteConverter.convert(false, byteArrayOf(data[2], data[3]))
            responseEvent = ResponseEvent(device, null, 129, 0, true, markABC).setRaw(originCmd)
        } else {
            request?.also {
                // Returning here sends the pending request the single byte alone, without setRaw
                // and without the broadcast below.
                return notifyResponseEvent(it, this.getResponseEvent(it, data[0]))
            }
            responseEvent = ResponseEvent(device, null, 129, 1, true, originCmd)
        }
        notifyResponseEvent(null, responseEvent)
    }

}
