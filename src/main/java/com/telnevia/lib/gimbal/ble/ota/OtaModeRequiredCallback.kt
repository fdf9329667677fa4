package com.telnevia.lib.gimbal.ble.ota

import com.telnevia.lib.gimbal.ota.Updater

/**
 * 需要设备进入OTA模式的回调
 *
 * Implemented by update callbacks that can tell the user to restart the device into OTA/DFU mode;
 * the DFU and BaiRui updaters call it (on the main thread) when they wait for the device to come back
 * in that mode.
 */
interface OtaModeRequiredCallback : Updater.Callback {
    fun onOtaModeRequired()
}
