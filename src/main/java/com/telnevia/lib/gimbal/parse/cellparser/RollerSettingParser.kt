package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Roller setting (cmd 0x81). Payload `[settingId, value (1-2 bytes, LE)]`, both as a change notice
 * (RESPONSE_SET without a request) and as the reply to a get. Event 124 with the value as Int and
 * the setting id as subId.
 */
internal class RollerSettingParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.size < 2) {
            request?.let { processNextTask(it) }
            return
        }
        val settingId = data[0].toInt() and 0xFF
        val value = bytesToInt(*data.copyOfRange(1, data.size))
        val event = if (request != null) {
            getResponseEvent(request, value)
        } else {
            ResponseEvent(device, null, 124, 2, true, value)
        }
        notifyResponseEvent(request, event.setRaw(originCmd).setSubId(settingId))
    }
}
