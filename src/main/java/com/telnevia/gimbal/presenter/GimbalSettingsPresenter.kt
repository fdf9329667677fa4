/*
 * Reads a gimbal's follow-related parameters for a settings screen and writes them back. Reading
 * starts when the view attaches: the params requester fetches the values and pushes them to the
 * view. The two public set overloads send the values back. Devices that support shooting scenes
 * exchange one scene object, and other devices exchange four separate dead-area and follow-speed
 * values. Course and pitch speeds are not edited here: they are kept from the last get and sent
 * back unchanged on set, so a get should finish before any set.
 */
package com.telnevia.gimbal.presenter

import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.util.getString
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.GimbalSettingsContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

class GimbalSettingsPresenter(view: GimbalSettingsContract.View) : BasePresenter<GimbalSettingsContract.View, IModel?>(view, null), GimbalSettingsContract.Presenter {

    companion object {
        private const val TAG = "SceneSettingsPresenter"
    }

    private var paramsRequester: ExtensionRequester<Map<String, Any>, Map<String, Any>>? = null
    /**
     * Holds the course and pitch speeds from the last successful get. Each is 0 until that get, or
     * when the reply leaves it out. Both set overloads write these values back as they are.
     */
    private var courseSpeed = 0
    private var pitchSpeed = 0

    /**
     * Null unless the latest device is connected, so a disconnected device makes the scene-support
     * check read null properties.
     */
    private val properties: BleProperties?
        get() = if (device?.isConnected == true) device!!.properties else null

    // 用户参数编号：14/18 俯仰/航向死区，15/19 俯仰/航向跟随速度，11/10 航向/俯仰反向，13/12 航向/俯仰速度
    private val requester: ExtensionRequester<Map<String, Any>, Map<String, Any>>?
        get() {
            // Builds the item list only when a device exists. With no device it returns null, and
            // the null checks in get and both set overloads then skip the request.
            if (device != null && paramsRequester == null) {
                val items = ArrayList<String>()
                // Scene-capable devices request the whole scene under one key in place of the four
                // separate dead-area and follow-speed parameters.
                if (isShootingSceneSupported()) {
                    items.add(getString(R.string.gcn_shootingScene))
                } else {
                    items.add(Cache.getUserParamCacheName(14))
                    items.add(Cache.getUserParamCacheName(18))
                    items.add(Cache.getUserParamCacheName(15))
                    items.add(Cache.getUserParamCacheName(19))
                }
                // The reverse flags and the speeds are requested in both layouts.
                items.add(Cache.getUserParamCacheName(11))
                items.add(Cache.getUserParamCacheName(10))
                items.add(Cache.getUserParamCacheName(13))
                items.add(Cache.getUserParamCacheName(12))
                return Gimbal.getInstance().extensionRequesterFactory.getParamsRequester(device!!, items)
            }
            return null
        }

    /**
     * True when the device reports support for either the normal or the custom variant of the
     * scene property.
     */
    override fun isShootingSceneSupported(): Boolean {
            val property = properties?.shootingSceneProperty
            return (device?.isPropertySupported(property?.normal) == true) ||
                    device?.isPropertySupported(property?.custom) == true
        }

    /**
     * Loads the current values as soon as the view attaches.
     */
    override fun onAttachView() {
        get()
    }

    override fun get() {
        if (requester != null && device != null) {
            view?.showLoading()
            // The first argument is true only when the device's protocol type is 2.
            requester?.get(device?.properties?.protocolType == 2, object : OnGetCallback<Map<String, Any>> {
                override fun onSuccess(params: Map<String, Any>) {
                    view?.hideLoading()
                    (params[getString(R.string.gcn_shootingScene)] as ShootingScene?)?.let {
                        Logger.d(TAG, "get::scene-mode: ${it.mode}, scene-dead:${it.deadArea}, scene-speed:${it.speed}, scene-supportCustom:${it.isSupportCustomMode}")
                        view?.updateParams(it)
                    }
                    val pitchDead = params[Cache.getUserParamCacheName(14)]
                    val courseDead = params[Cache.getUserParamCacheName(18)]
                    val pitchFollowSpeed = params[Cache.getUserParamCacheName(15)]
                    val courseFollowSpeed = params[Cache.getUserParamCacheName(19)]
                    // The follow setting reaches the view only if all four values came back; one
                    // missing value skips the whole update.
                    if (pitchDead != null && courseDead != null && pitchFollowSpeed != null && courseFollowSpeed != null) {
                        Logger.d(TAG, "get::courseDeadArea: $courseDead, courseFollowSpeed:$courseFollowSpeed, pitchDeadArea:$pitchDead, pitchFollowSpeed:$pitchFollowSpeed")
                        view?.updateParams(FollowSetting(courseDead as Int, courseFollowSpeed as Int, pitchDead as Int, pitchFollowSpeed as Int))
                    }
                    // Missing or non-Int values fall back to 0. For example, an absent key 11
                    // shows course reverse as 0 in the view.
                    val courseReverse = params[Cache.getUserParamCacheName(11)] as? Int ?: 0
                    val pitchReverse = params[Cache.getUserParamCacheName(10)] as? Int ?: 0
                    // Stored in the fields so that the next set sends the same speeds back; a
                    // missing key here means 0 is written later.
                    courseSpeed = params[Cache.getUserParamCacheName(13)] as? Int ?: 0
                    pitchSpeed = params[Cache.getUserParamCacheName(12)] as? Int ?: 0
                    Logger.d(TAG, "get::courseReverse: $courseReverse, pitchReverse:$pitchReverse, courseSpeed:$courseSpeed, pitchSpeed:$pitchSpeed")
                    view?.updateParams(courseReverse, pitchReverse)
                    // Called only after all the update calls above have run.
                    view?.onGetSuccess()
                }

                override fun onFail(msg: String) {
                    Logger.d(TAG, "onFail: $msg")
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        }
    }

    /**
     * Sends the scene together with the reverse flags and the stored speeds. The four separate
     * follow parameters are not written on this path.
     */
    override fun set(scene: ShootingScene, courseReverse: Int, pitchReverse: Int) {
        if (requester != null && device != null) {
            val map = HashMap<String, Any>()
            map[getString(R.string.gcn_shootingScene)] = scene
            map[Cache.getUserParamCacheName(11)] = courseReverse
            map[Cache.getUserParamCacheName(10)] = pitchReverse
            map[Cache.getUserParamCacheName(13)] = courseSpeed
            map[Cache.getUserParamCacheName(12)] = pitchSpeed
            Logger.d(TAG, "set::scene-mode: ${scene.mode}, scene-dead:${scene.deadArea}, scene-speed:${scene.speed}, courseReverse:$courseReverse, pitchReverse:$pitchReverse")
            set(map)
        }
    }

    /**
     * Maps pitchDead to 14, courseDead to 18, pitchSpeed to 15 and courseSpeed to 19. Inside
     * apply, the bare courseSpeed and pitchSpeed are the presenter's stored fields (keys 13 and
     * 12), not the speeds in followSetting.
     */
    override fun set(followSetting: FollowSetting, courseReverse: Int, pitchReverse: Int) {
        if (requester != null && device != null) {
            val map = HashMap<String, Any>()
            map.apply {
                put(Cache.getUserParamCacheName(14), followSetting.pitchDead)
                put(Cache.getUserParamCacheName(18), followSetting.courseDead)
                put(Cache.getUserParamCacheName(15), followSetting.pitchSpeed)
                put(Cache.getUserParamCacheName(19), followSetting.courseSpeed)
                put(Cache.getUserParamCacheName(11), courseReverse)
                put(Cache.getUserParamCacheName(10), pitchReverse)
                put(Cache.getUserParamCacheName(13), courseSpeed)
                put(Cache.getUserParamCacheName(12), pitchSpeed)
                Logger.d(TAG, "set::pitchDead: ${followSetting.pitchDead}, courseDead:${followSetting.courseDead}, pitchSpeed:${followSetting.pitchSpeed}, courseSpeed:${followSetting.courseSpeed}, courseReverse:$courseReverse, pitchReverse:$pitchReverse")
                set(this)
            }
        }
    }

    /**
     * Shows loading, hides it on either outcome, and then shows a success or a failure prompt.
     */
    private fun set(params: Map<String, Any>) {
        view?.showLoading()
        requester?.set(params, object : OnSetCallback {
            override fun onSuccess() {
                view?.hideLoading()
                view?.showSetSuccessPrompt()
            }

            override fun onFail(msg: String) {
                Logger.d(TAG, "onFail: $msg")
                view?.hideLoading()
                view?.showSetFailedPrompt()
            }
        })
    }
}
