/*
 * Defines the gimbal home screen, which switches between scan and connected pages and jumps to
 * joystick, remote control or camera pages, driven by a scan presenter that adds only navigation.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IScanPresenter
import com.telnevia.lib.gimbal.ble.BleProperties

interface GimbalMainContract {
    interface Presenter : IPresenter<View>, IScanPresenter {
        fun navigation()
    }

    interface View : IView {
        fun updateStateToScanning()
        fun showScanPage(scroll: Boolean)
        /**
         * properties is nullable, so the connected page may be shown without BLE properties.
         */
        fun showConnectedPage(scroll: Boolean, properties: BleProperties?)
        fun updateStateToConnected()
        fun updateStateToSelectDevice()
        fun updateStateToNoDeviceFound()
        fun relayoutViews()
        fun jumpToJoystickPage()
        fun jumpToRemoteControlPage()
        fun jumpToCameraPage()
        fun isPageVisible(): Boolean
        fun canJump(): Boolean
        fun isScanPageVisible(): Boolean
        fun onFirmwareCheckResult(hasNew: Boolean)
    }
}
