/*
 * Dismisses the given dialog when the given device is no longer connected, but only between enable
 * and disable, which register and unregister the observer with Gimbal.
 */
package com.telnevia.gimbal.model

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver

import com.telnevia.basic.model.AutoDismissController
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.lib.gimbal.Gimbal

class GimbalDisconnAutoDismissController(private val device: Device, private val dialog: MyBaseDialog<*>) :
    AutoDismissController {
    private val observer = object : EventObserver {
        override fun onConnectionStateChanged(device: Device) {
            // Checks the constructor's device, not the event's, so changes on other devices only
            // trigger a recheck.
            if (!this@GimbalDisconnAutoDismissController.device.isConnected) {
                dialog.dismiss()
            }
        }
    }

    override fun enable() {
        Gimbal.getInstance().registerObserver(observer)
    }

    override fun disable() {
        Gimbal.getInstance().unregisterObserver(observer)
    }
}
