/*
 * Parses a UTF-8 JSON payload into WifiInfo. Two layouts are accepted, told apart by whether
 * "ssid" is non-empty. Listeners are then notified through the request's event, or through event
 * 131 or 136 when there is no request.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.WifiInfo
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import org.json.JSONObject

internal class WifiInfoParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        val json = String(data.copyOfRange(0, data.size), Charsets.UTF_8)
        try {
            val result = WifiInfo()
            val obj = JSONObject(json)
            var ssid = obj.optString("ssid")
            // optString returns an empty string for a missing key, so an absent or empty "ssid"
            // selects the essid/pwd/status layout.
            val isGetCheck = ssid.length == 0
            if (isGetCheck) {
                ssid = obj.optString("essid")
                result.ssid = ssid
                result.password = obj.optString("pwd")
                result.status = obj.optInt("status")
            } else {
                result.ssid = ssid
                result.password = obj.optString("password")
                result.frequency = obj.optInt("frequency")
            }
            // This stores a reference to the received array, not a copy.
            result.dataOrigin = data
            val responseEvent: ResponseEvent = if (request != null) {
                getResponseEvent(request, result)
            } else {
                ResponseEvent(
                    device,
                    null,
                    if (isGetCheck) 136 else 131,
                    2,
                    true,
                    result
                )
            }
            notifyResponseEvent(request, responseEvent.setRaw(originCmd))
        } catch (e: Exception) {
            // Any parse failure sends no event; with a pending request, processNextTask is called
            // so the queue is not left waiting on this reply.
            request?.let { processNextTask(it) }
        }
    }
}
