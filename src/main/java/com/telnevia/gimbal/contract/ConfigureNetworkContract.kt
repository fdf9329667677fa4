/*
 * Defines the contract for configuring a camera's network: the presenter fetches brand and camera
 * lists, and the view shows cameras, Wi-Fi lists, connection results and firmware download
 * prompts.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.entity.CameraInfo
import com.telnevia.lib.gimbal.entity.Firmware

interface ConfigureNetworkContract {

    interface View : IView {
        fun showSupportedCameraList(data: List<CameraInfo>?)
        fun showWifiList(cameraId: Int)
        /**
         * The SSID arrives as raw nullable bytes rather than a String.
         */
        fun showConnectWifi(ssid: ByteArray?, cameraId: Int)
        fun showPrevious()
        fun onConnected()
        fun onConnectTimeout()
        fun showNeedDownloadFirmwareDialog(type: Firmware.Type)
    }

    interface Presenter : IPresenter<View>, IGimbalPresenter {
        fun getSupportCameraList(brand: Int)
        fun getCameraBrandList(): List<Int>
    }
}
