/*
 * Reads and writes the gimbal's shooting-scene setting for the scene settings view. Attaching the
 * view triggers get(). Both get and set go through a requester taken from the Gimbal extension
 * factory and show loading first. Each callback hides loading, then either passes the scene to the
 * view or shows a prompt. With no requester, neither method does anything.
 */
package com.telnevia.gimbal.presenter.advancesettings

import android.content.Context

import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.SceneSettingsContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

/**
 * 场景设置
 */
class SceneSettingsPresenter(view: SceneSettingsContract.View, var context: Context) : BasePresenter<SceneSettingsContract.View, IModel?>(view, null), TagProvider,
    SceneSettingsContract.Presenter {
    private var requester: ExtensionRequester<ShootingScene, ShootingScene>? = null

    /**
     * 获取属性
     */
    private val properties: BleProperties?
        get() = if (device != null && device!!.isConnected) {
            // Null when there is no device or it is disconnected, so reading protocolType through
            // it yields null instead of throwing.
            device!!.properties
        } else null

    /**
     * 获取请求器，每次调用都从工厂重新获取
     */
    private val shootingSceneRequester: ExtensionRequester<ShootingScene, ShootingScene>?
        get() {
            // With no device, or with the requester field set, this returns null; otherwise each
            // read asks the factory for a requester.
            if (device != null && requester == null) {
                return Gimbal.getInstance().extensionRequesterFactory.getShootingSceneRequester(device!!)
            }
            return null
        }

    protected override fun onAttachView() {
        // 请求当前的云台参数
        get()
    }

    /**
     * 请求场景参数
     */
    override fun get() {
        if (shootingSceneRequester != null) {
            view?.showLoading()
            // The flag is true only for a connected device whose protocolType is 2; a missing or
            // disconnected device makes properties null, so the comparison gives false.
            shootingSceneRequester?.get(properties?.protocolType == 2, object : OnGetCallback<ShootingScene> {
                override fun onSuccess(params: ShootingScene) {
                    Logger.d(logTag(), "getParams " + params.mode)
                    view?.hideLoading()
                    view?.updateParams(params)
                }

                override fun onFail(msg: String) {
                    Logger.d(logTag(), "onFail: $msg")
                    // Loading is hidden on failure too, so the spinner never outlives the request.
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        }
    }

    /**
     * 设置参数
     */
    override fun set(scene: ShootingScene) {
        if (shootingSceneRequester != null) {
            view?.showLoading()
            shootingSceneRequester?.set(scene, object : OnSetCallback {
                override fun onSuccess() {
                    Logger.d(logTag(), "onSuccess")
                    view?.hideLoading()
                    view?.showSetSuccessPrompt()
                }

                override fun onFail(msg: String) {
                    Logger.d(logTag(), "onFail: $msg")
                    // Set results only trigger prompts; the view's shown scene is not refreshed
                    // here.
                    view?.hideLoading()
                    view?.showSetFailedPrompt()
                }
            })
        }
    }
}
