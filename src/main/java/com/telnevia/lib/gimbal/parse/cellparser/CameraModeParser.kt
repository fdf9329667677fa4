/*
 * Decodes a camera mode reply and stores the brand from byte 0, the model from bytes 1 and 2 and
 * the mode from byte 3 in the cache. It then sends a CameraMode event.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.CameraMode
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class CameraModeParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(task: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        val type = bytesToInt(data[1], data[2])
        cache.cameraBrand = (data[0]).toInt()
        cache.cameraModel = type
        cache.cameraMode = (data[3]).toInt()
        val event = CameraMode(type, data[3], data[0])
        if (task != null) {
            notifyResponseEvent(task, getResponseEvent(task, event).setRaw(originCmd))
        } else {
            notifyResponseEvent(
                null, ResponseEvent(
                    device, null, 49, 0, true, event
                ).setRaw(
                    originCmd
                )
            )
        }
    }
}
