/*
 * Reads and writes the connected gimbal's follow settings through a requester obtained from the
 * Gimbal singleton's factory, showing the view's loading state while a request runs. Attaching the
 * view starts a read at once. Each read or write first checks that a requester can be obtained,
 * then shows loading and sends the request. Every callback hides loading before it updates the
 * view or shows a success or failure prompt.
 */
package com.telnevia.gimbal.presenter.advancesettings

import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.advancesettings.FollowSettingsContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

/**
 * 云台参数设置Presenter
 */
class FollowSettingsPresenter(view: FollowSettingsContract.View)
    : BasePresenter<FollowSettingsContract.View, IModel?>(view, null), FollowSettingsContract.Presenter, TagProvider {
    /**
     * Nothing in this class assigns this field, so getRequester takes the factory branch whenever
     * a device exists.
     */
    private var requester: ExtensionRequester<FollowSetting, FollowSetting>? = null

    // Hands out a new requester on each call while the field is unset
    private fun getRequester(): ExtensionRequester<FollowSetting, FollowSetting>? {
        return if (device != null && requester == null) {
            Gimbal.getInstance().extensionRequesterFactory.getFollowSettingRequester(device!!)
        } else {
            null
        }
    }

    /**
     * Loads the current settings as soon as a view is attached, so the screen opens in the loading
     * state.
     */
    override fun onAttachView() {
        get()
    }

    override fun get() {
        if (getRequester() != null) {
            getView()?.showLoading()
            // The first argument is true only when the device's protocol type equals 2. A null
            // device or null properties give false.
            getRequester()?.get(device?.properties?.protocolType == 2, object : OnGetCallback<FollowSetting> {
                override fun onSuccess(params: FollowSetting) {
                    getView()?.hideLoading()
                    getView()?.updateParams(params)
                }

                // The failure is logged under this presenter's tag, and loading is hidden before
                // the failure prompt appears.
                override fun onFail(msg: String) {
                    Logger.d(logTag(), "onFail: $msg")
                    getView()?.hideLoading()
                    getView()?.showGetFailedPrompt()
                }

            })
        }
    }

    override fun set(followSetting: FollowSetting) {
        if (getRequester() != null) {
            getView()?.showLoading()
            // Sends a new FollowSetting built from the argument's four course and pitch values
            // rather than the argument object itself.
            getRequester()?.set(FollowSetting(followSetting.courseDead, followSetting.courseSpeed,
                followSetting.pitchDead, followSetting.pitchSpeed),
                object : OnSetCallback {
                    override fun onFail(msg: String) {
                        Logger.d(logTag(), "onFail: $msg")
                        getView()?.hideLoading()
                        getView()?.showSetFailedPrompt()
                    }

                    override fun onSuccess() {
                        getView()?.hideLoading()
                        getView()?.showSetSuccessPrompt()
                    }
                })
        }
    }
}
