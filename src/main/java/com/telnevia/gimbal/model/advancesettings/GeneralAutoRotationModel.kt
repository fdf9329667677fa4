/*
 * Reads and writes auto-rotation user parameters for a device, choosing which parameters to
 * request from the device model. The requester is built lazily on first use and cached in the
 * instance, so the parameter list is fixed by the first device passed in. getParams maps the
 * result into an AutoRotation with 0 for any absent value. setParams always sends course, pitch
 * and photo interval.
 */
package com.telnevia.gimbal.model.advancesettings

import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.gimbal.contract.advancesettings.AutoRotationContract
import com.telnevia.gimbal.model.entity.AutoRotation
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

class GeneralAutoRotationModel : AutoRotationContract.Model, TagProvider {
    private val requesterFactory = Gimbal.instance.extensionRequesterFactory
    private var requester: ExtensionRequester<Map<String, Any>, Map<String, Any>>? = null

    // 21: course, 20: pitch, 23: photo interval
    private fun getRequester(device: BleDevice): ExtensionRequester<Map<String, Any>, Map<String, Any>> {
        // Course is always requested, and matchDeviceRotation decides the rest: 0 adds pitch and
        // photo interval, 1 adds nothing, and any other value adds pitch. For example, model
        // "a1000" gives 0, so all three are requested.
        return requester ?: run {
            val list = arrayListOf(
                Cache.getUserParamCacheName(21)
            )
            when(matchDeviceRotation(device)) {
                0 -> {
                    list.add(Cache.getUserParamCacheName(20))
                    list.add(Cache.getUserParamCacheName(23))
                }
                1 -> {

                }
                else -> {
                    list.add(Cache.getUserParamCacheName(20))
                }
            }
            // The requester is stored before it is returned, so later calls reuse it whatever
            // device they pass.
            requesterFactory.getParamsRequester(device, list).apply {
                requester = this
            }
        }
    }

    /**
     * Model strings are matched exactly, so any model not listed here, including a differently
     * cased one, falls into group 2.
     */
    override fun matchDeviceRotation(device: BleDevice): Int {
        return when (device.properties.model) {
            "G5", "WG2" -> 1
            "a1000", "a2000" -> 0
            else -> 2
        }
    }

    override fun getParams(
        device: BleDevice,
        refresh: Boolean,
        callback: OnGetCallback<AutoRotation>
    ) {
        // Keys missing from the result, such as pitch for a "G5" device whose requester only lists
        // course, are reported as 0.
        getRequester(device).get(refresh, object : OnGetCallback<Map<String, Any>> {
            override fun onSuccess(result: Map<String, Any>) {
                callback.onSuccess(
                    AutoRotation(
                        course = result[Cache.getUserParamCacheName(21)] as? Int
                            ?: 0,
                        pitch = result[Cache.getUserParamCacheName(20)] as? Int
                            ?: 0,
                        photoInterval = result[Cache.getUserParamCacheName(23)] as? Int
                            ?: 0
                    )
                )
            }

            override fun onFail(msg: String) {
                Logger.e(logTag(), msg)
                callback.onFail(msg)
            }
        })
    }

    /**
     * All three keys are sent whatever the model's group, although the requester was built with
     * that group's own list.
     */
    override fun setParams(device: BleDevice, params: AutoRotation, callback: OnSetCallback) {
        val map = hashMapOf<String, Any>()
        map[Cache.getUserParamCacheName(21)] = params.course
        map[Cache.getUserParamCacheName(20)] = params.pitch
        map[Cache.getUserParamCacheName(23)] =
            params.photoInterval
        getRequester(device).set(map, callback)
    }

    override fun destory() {
    }

}
