/*
 * Turns a three-byte reply into an InceptionMode holding type, speed and rotation mode, and hands
 * it only to a pending request; nothing is cached.
 */
package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.InceptionMode
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

internal class InceptionModeParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) : CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        // A short payload ends the pending request through processNextTask without a response.
        if (data.size < 3) return request?.let { processNextTask(it) } ?: Unit
        // Unsolicited reports are ignored even when they are complete.
        request ?: return
        val mode = InceptionMode().also {
            it.type = data[0]
            it.speed = data[1]
            it.rotationMode = data[2]
        }
        notifyResponseEvent(request, getResponseEvent(request, mode).setRaw(originCmd))
    }
}
