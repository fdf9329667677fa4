/*
 * Opens the firmware update screen for a chosen firmware type and closes the view when the known
 * device is disconnected.
 */
package com.telnevia.gimbal.presenter

import android.app.Activity
import android.content.Intent

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.contract.RemoteControlContract
import com.telnevia.gimbal.ui.activity.FirmwareUpdateEntranceActivity
import com.telnevia.lib.gimbal.entity.Firmware

class RemoteControlPresenter(view: RemoteControlContract.View) : BasePresenter<RemoteControlContract.View, IModel?>(view, null),
    RemoteControlContract.Presenter {

    override fun update(activity: Activity, firmwareType: Firmware.Type) {
        val device = device
        if (device != null && device.isConnected) {
            val intent = Intent(activity, FirmwareUpdateEntranceActivity::class.java)
            // The type's value goes in the "type" extra; with no device or a disconnected one,
            // nothing opens.
            intent.putExtra("type", firmwareType.value)
            activity.startActivity(intent)
        }
    }

    override fun start() {
        val device = device
        // A null device leaves the view open; only a known, disconnected device closes it.
        if (device != null && !device.isConnected) {
            view?.exit()
        }
    }
}
