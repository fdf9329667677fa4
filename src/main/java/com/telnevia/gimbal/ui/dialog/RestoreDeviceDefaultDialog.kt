/*
 * Confirmation dialog that resets a gimbal to factory settings and waits for it to reconnect.
 * Tapping OK sends a set request through the gimbal's general requester. Whether that request
 * succeeds or fails, the gimbal's cache is cleared, the current BLE device is remembered and the
 * connection is reconnected. The dialog observes EasyBLE connection events from construction until
 * dismissal. A later connect of the remembered device shows the done state, broadcasts an event
 * and closes the dialog; a failed connect of it closes the dialog at once.
 */
package com.telnevia.gimbal.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import com.telnevia.gimbal.R
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.SetRequest
import com.wang.avi.AVLoadingIndicatorView

import org.greenrobot.eventbus.EventBus

/**
 * Description : 恢复出厂设置对话框
 */
class RestoreDeviceDefaultDialog(device: BleDevice, activity: Activity) :
    BaseDialog<RestoreDeviceDefaultDialog>(activity, R.layout.dialog_restore_default_settings),
    EventObserver {
    private val tvResetOk: View
    private val indicator: AVLoadingIndicatorView
    /**
     * Stays null until the reset request has finished, so connection events that arrive earlier
     * are ignored by both handlers.
     */
    private var resetDevice: Device? = null

    init {
        tvResetOk = view.findViewById(R.id.tvResetOk)
        indicator = view.findViewById(R.id.indicator)
        // The shorter screen side is used so the width fits in either orientation; for example, on
        // a 1080x2340 screen the dialog is 864 px wide.
        val width = UiUtils.getDisplayScreenWidth().coerceAtMost(UiUtils.getDisplayScreenHeight())
        setSize((width * 0.8).toInt(), UiUtils.dp2px(180F))
        val drawableBuilder = SolidDrawableBuilder()
        drawableBuilder.setNormalColor(Color.WHITE)
        drawableBuilder.round(UiUtils.dp2pxF(10F))
        view.background = drawableBuilder.build()
        val layoutConfirm = view.findViewById<View>(R.id.layoutConfirm)
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tvOk).setOnClickListener {
            // Once the reset has started, the dialog can no longer be cancelled, so it stays up
            // until the reconnect succeeds or fails.
            setCancelable(false)
            // 需要清除缓存再重连: only once the gimbal has answered (or not), since reconnecting drops the
            // link and with it the request still waiting to be written.
            val restart = {
                Gimbal.getInstance().clearCache(device)
                resetDevice = EasyBLE.getInstance().getConnection(device)?.device
                EasyBLE.getInstance().getConnection(device)?.reconnect()
            }
            Gimbal.getInstance().getRequesterProvider(device)
                .generalRequestBuilder.apply {
                    // 56: 恢复出厂设置
                    addRequest(SetRequest(56))
                    setCallback(object : GeneralParamsRequesterBuilder.Callback {
                        override fun onSuccess(responses: List<ResponseEvent>) { restart() }
                        // A failed reply still leads to a reconnect, so the dialog never waits
                        // forever for a response.
                        override fun onFail(responses: List<ResponseEvent>?) { restart() }
                    })
                    buildAndExecSet()
                }

            // The confirm buttons are replaced by the spinner while the dialog waits for the
            // reconnect.
            layoutConfirm.visibility = View.GONE
            indicator.visibility = View.VISIBLE
            indicator.show()
        }
        // This registration is released in onDismiss, so the observer lives exactly as long as the
        // dialog.
        EasyBLE.getInstance().registerObserver(this)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // 重新连上即认为恢复完成
        if (device.isConnected && resetDevice != null && device.address == resetDevice?.address) {
            onComplete()
        }
    }

    private fun onComplete() {
        tvResetOk.visibility = View.VISIBLE
        indicator.visibility = View.GONE
        // A plain string is posted on the default EventBus so other subscribers can react to the
        // reset.
        EventBus.getDefault().post("com.telnevia.gimbal.RESTORE_DEFAULT_SETTINGS")
        // The short delay keeps the success view visible before the dialog closes.
        view.postDelayed({ dismiss() }, 500)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectFailed(device: Device, failType: Int) {
        // Only the remembered device counts; failures from other devices leave the dialog open.
        if (resetDevice != null && device.address == resetDevice?.address) {
            indicator.visibility = View.GONE
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        EasyBLE.getInstance().unregisterObserver(this)
    }
}
