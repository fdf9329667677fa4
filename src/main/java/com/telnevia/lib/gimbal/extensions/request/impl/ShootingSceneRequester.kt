package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Shooting scene (cache `shootingScene`, cmd 0x30). The delivered scene says whether the device
 * supports the custom scene (mode 3); setting mode 3 on a device without it fails at once.
 */
internal class ShootingSceneRequester(device: GimbalDevice) :
    BaseExtensionRequester<ShootingScene, ShootingScene>(device) {
    private val isCustomSupported: Boolean
        get() = device.isPropertySupported(device.properties.shootingSceneProperty.custom)

    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        builder.addRequest(GetRequest(RequestId.SHOOTING_SCENE))
    }

    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: ShootingScene) {
        builder.addRequest(SetRequest(RequestId.SHOOTING_SCENE, data))
    }

    override fun createParams(): ShootingScene {
        val scene = Gimbal.instance.getCache(device).shootingScene?.clone() ?: ShootingScene(-1)
        scene.isSupportCustomMode = isCustomSupported
        return scene
    }

    override fun hasCache(): Boolean = Gimbal.instance.getCache(device).shootingScene != null

    override fun onGetResult(result: Boolean, responses: List<ResponseEvent>?) {
        // The parser reports the reply as a plain value; the scene is kept in the cache here.
        responses?.forEach { ParamsRequester.storeResponse(device, it) }
        super.onGetResult(result, responses)
    }

    override fun set(data: ShootingScene, callback: OnSetCallback?) {
        if (data.mode == CUSTOM_MODE && !isCustomSupported) {
            callback?.onFail("该云台不支持拍摄场景自定义")
            return
        }
        super.set(data, callback)
    }

    private companion object {
        const val CUSTOM_MODE = 3
    }
}
