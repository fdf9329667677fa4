package com.telnevia.lib.gimbal.parse.cellparser

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Shooting scene changed on the gimbal (cmd 0x30, RESPONSE_SET without a request). Payload
 * `[mode, deadArea, speed]`; dead area and speed are optional. Updates cache.shootingScene and
 * publishes event 61 (respType 2) with the ShootingScene.
 */
internal class ShootingSceneNotifyParser(gimbal: Gimbal, device: GimbalDevice, cache: Cache) :
    CellParser(gimbal, device, cache) {
    override fun parse(request: GimbalRequest?, data: ByteArray, originCmd: ByteArray) {
        if (data.isEmpty()) {
            request?.let { processNextTask(it) }
            return
        }
        val previous = cache.shootingScene
        val scene = ShootingScene(data[0].toInt() and 0xFF)
        if (data.size > 1) scene.deadArea = data[1].toInt() and 0xFF
        if (data.size > 2) scene.speed = data[2].toInt() and 0xFF
        // Custom-mode support comes from the device properties, not from the wire; keep what the
        // requester stored.
        if (previous != null) scene.isSupportCustomMode = previous.isSupportCustomMode
        cache.shootingScene = scene
        val event = if (request != null) {
            getResponseEvent(request, scene)
        } else {
            ResponseEvent(device, null, 61, 2, true, scene)
        }
        notifyResponseEvent(request, event.setRaw(originCmd))
    }
}
