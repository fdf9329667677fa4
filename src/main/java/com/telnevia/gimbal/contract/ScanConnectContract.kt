/*
 * Defines BLE scanning and connection. The presenter starts and stops scans, connects a chosen
 * BleDevice, reopens Bluetooth and clears connected devices. The view moves between scanning,
 * device list, no-device, connecting and connected states. It also reports missing permissions,
 * disabled Bluetooth or location, and firmware check results.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IScanPresenter
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.entity.Firmware

/**
 * 扫描连接协议
 */
interface ScanConnectContract {

    interface View : IView {
        fun showScanningPage()
        fun showDeviceListPage()
        fun showNoDeviceFound()
        fun refreshDiscoveredDevicesAdapter(discoveredDevices: List<BleDevice>)
        /**
         * The device is nullable here, unlike showDeviceConnectedBySys, which always receives a
         * device.
         */
        fun showConnected(device: BleDevice?)
        fun showDeviceConnectedBySys(device: BleDevice)
        fun showConnecting(properties: BleProperties?)
        fun requestEnableBluetooth()
        fun onLackScanPermission()
        fun onLackConnectPermission()
        fun onLocationServiceClosed()
        fun onLackLocationPermissions()
        fun showConnectFailed();
        fun showTryReopenPhoneBluetoothPrompt();
        fun onConnectSuccess();

        /**
         * 处理固件升级
         */
        fun onFirmwareCheckResult(hasNew: Boolean, prompt: Boolean)

        /**
         * 云台电量
         */
        fun onGimbalBatLevel(max: Int, level: Int)

        /**
         * 跳转到固件更新页面
         */
        fun jumpToFirmwareUpdate(device: BleDevice, type: Firmware.Type)
    }

    interface Presenter : IPresenter<View>, IScanPresenter {
        fun startScan()
        fun stopScan()
        fun reopenBluetooth()
        val isScanning: Boolean
        /**
         * Accepts null, so callers can pass a device that is not set.
         */
        fun isConnectedBySys(device: BleDevice?): Boolean
        fun connect(device: BleDevice)
        fun getGimbalBatLevel()
        fun clearConnectedDevices();
    }
}
