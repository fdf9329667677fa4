/*
 * Loads the joystick setting from the connected gimbal when the view attaches, and writes an
 * edited setting back, driving the view's loading, result and failure prompts. Both operations use
 * a requester that the library's extension requester factory returns for the current device. Each
 * callback hides the loading indicator before it shows the outcome.
 */
package com.telnevia.gimbal.presenter.advancesettings

import android.content.Context

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.advancesettings.JoystickSettingsContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.data.JoystickSetting
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.OnGetCallback
import com.telnevia.lib.gimbal.extensions.request.OnSetCallback

/**
 * 摇杆设置
 */
class JoystickSettingsPresenter(view: JoystickSettingsContract.View, var context: Context) : BasePresenter<JoystickSettingsContract.View, IModel?>(view, null), TagProvider,
    JoystickSettingsContract.Presenter {
    /**
     * Stays null in the code shown, so the requester getter below goes back to the factory on
     * every read.
     */
    private var requester: ExtensionRequester<JoystickSetting, JoystickSetting>? = null
    // 当前连接设备的属性
    private val properties: BleProperties?
        get() = if (device != null && device!!.isConnected) {
            device!!.properties
        } else {
            null
        }

    // 当前连接的设备对应的扩展指令类请求器
    private val joystickSettingRequester: ExtensionRequester<JoystickSetting, JoystickSetting>?
        get() = if (device != null && requester == null) {
            Gimbal.getInstance().extensionRequesterFactory.getJoystickSettingRequester(device!!)
        } else null

    // 获取信息
    override fun onAttachView() {
        get()
    }

    override fun get() {
        if (joystickSettingRequester != null) {
            view?.showLoading()
            // The flag is true only when the connected device reports protocol type 2; a
            // disconnected device gives false.
            joystickSettingRequester?.get(properties?.protocolType == 2, object : OnGetCallback<JoystickSetting> {

                override fun onSuccess(params: JoystickSetting) {
                    view?.hideLoading()
                    view?.updateParams(params)
                }

                override fun onFail(msg: String) {
                    Logger.d(logTag(), "onFail: $msg")
                    view?.hideLoading()
                    view?.showGetFailedPrompt()
                }
            })
        }
    }

    override fun set(rockerSetting: JoystickSetting) {
        if (joystickSettingRequester != null) {
            view?.showLoading()
            // Sends a new JoystickSetting built from only the four course and pitch fields of the
            // argument.
            joystickSettingRequester?.set(JoystickSetting(rockerSetting.courseReverse, rockerSetting.courseSpeed, rockerSetting.pitchReverse, rockerSetting.pitchSpeed),
                object : OnSetCallback {

                    override fun onSuccess() {
                        view?.hideLoading()
                        view?.showSetSuccessPrompt()
                    }

                    override fun onFail(msg: String) {
                        Logger.d(logTag(), "onFail: $msg")
                        view?.hideLoading()
                        view?.showSetFailedPrompt()
                    }
                })
        }
    }
}
