package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * System parameter changed on the gimbal (cmd 0x1F, RESPONSE_SET without a request). Payload
 * `[paramId, value (1-4 bytes, LE, signed)]`. The wire does not say which of the events 77/78/79
 * the parameter belongs to; it is cached and reported under 79, the one every caller uses, as
 * GimbalParam with respType 2 and the param id as subId.
 */
internal class SysParamsChangeNotifyParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.size < 2) {
            request?.let { processNextTask(it) }
            return
        }
        val paramId = data[0].toInt() and 0xFF
        val value = bytesToInt(*data.copyOfRange(1, data.size))
        val eventType = request?.eventType ?: 79
        cache.setSysParam(eventType, paramId, value)
        val event = if (request != null) {
            getResponseEvent(request, GimbalParam(paramId, value))
        } else {
            ResponseEvent(device, null, eventType, 2, true, GimbalParam(paramId, value))
        }
        notifyResponseEvent(request, event.setRaw(originCmd).setSubId(paramId))
    }
}
