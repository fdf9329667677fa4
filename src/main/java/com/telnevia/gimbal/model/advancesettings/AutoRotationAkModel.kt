/*
 * Reads and writes four auto-rotation user parameters for one device: course, pitch, photo
 * interval and photo exposure. It uses a single extension params requester built at construction.
 * getParams turns the requester's name-keyed result map into an AutoRotation, and setParams builds
 * a map with the same keys from one. Cache.getUserParamCacheName produces the keys shared by the
 * requester list, the result map and the set map.
 */
package com.telnevia.gimbal.model.advancesettings

import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.gimbal.contract.advancesettings.AutoRotationAkContract
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

/**
 * 自动旋转 扩展指令模式
 */
class AutoRotationAkModel(device: BleDevice) : AutoRotationAkContract.Model, TagProvider {
    // 21: course, 20: pitch, 23: photo interval, 35: photo exposure
    private val requester =
        Gimbal.instance.extensionRequesterFactory.getParamsRequester(
            device, listOf(
                Cache.getUserParamCacheName(21),
                Cache.getUserParamCacheName(20),
                Cache.getUserParamCacheName(23),
                Cache.getUserParamCacheName(35)
            )
        )

    /**
     * A missing key or a non-Int value becomes 0, so a partial result still yields a complete
     * AutoRotation; refresh is passed straight through to the requester.
     */
    override fun getParams(refresh: Boolean, callback: OnGetCallback<AutoRotation>?) {
        requester.get(refresh, object : OnGetCallback<Map<String, Any>> {
            override fun onSuccess(result: Map<String, Any>) {
                callback?.onSuccess(
                    AutoRotation(
                        course = result[Cache.getUserParamCacheName(21)] as? Int
                            ?: 0,
                        pitch = result[Cache.getUserParamCacheName(20)] as? Int
                            ?: 0,
                        photoInterval = result[Cache.getUserParamCacheName(23)] as? Int
                            ?: 0,
                        photoExp = result[Cache.getUserParamCacheName(35)] as? Int
                            ?: 0
                    )
                )
            }

            // When callback is null, a failure is only logged.
            override fun onFail(msg: String) {
                Logger.e(logTag(), msg)
                callback?.onFail(msg)
            }
        })
    }

    /**
     * All four values are always written together, even when only one has changed.
     */
    override fun setParams(params: AutoRotation, callback: OnSetCallback) {
        val map = hashMapOf<String, Any>()
        map[Cache.getUserParamCacheName(21)] = params.course
        map[Cache.getUserParamCacheName(20)] = params.pitch
        map[Cache.getUserParamCacheName(23)] = params.photoInterval
        map[Cache.getUserParamCacheName(35)] = params.photoExp
        requester.set(map, callback)
    }

    override fun destory() {

    }
}
