package com.telnevia.gimbal.util

import android.app.Activity
import com.telnevia.lib.gimbal.ble.BleDevice

object GimbalAdvanceLauncher {
    /**
     * 跳转进入高级设置页面. Same as GimbalUtils.jumpToAdvanceSettings.
     */
    fun launch(activity: Activity, device: BleDevice) {
        GimbalUtils.jumpToAdvanceSettings(activity, device)
    }
}
