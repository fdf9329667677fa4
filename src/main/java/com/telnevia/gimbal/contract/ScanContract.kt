/*
 * Declares the contract between a Bluetooth scanning screen and its presenter: the Presenter
 * drives scanning, connecting and Bluetooth recovery for BleDevice objects, and the View turns
 * each outcome into a page or a prompt. Presenter commands such as connect, startScan and
 * cancelConnecting return nothing, so the View methods, such as showConnecting, showConnectFailed
 * or refreshDiscoveredDevicesAdapter, are the only channel this contract gives for reporting their
 * effects. The View also extends PullSwitchView.OnScrollListener, so one screen object acts as
 * both the view and the scroll listener.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IScanPresenter
import com.telnevia.gimbal.widget.PullSwitchView
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleProperties
import com.telnevia.lib.gimbal.entity.Firmware

interface ScanContract {
    /**
     * Joins the generic IPresenter bound to View with IScanPresenter; isScanning and
     * isConnectedBySys are the only members here that answer at once, and every other member is a
     * command with no return value.
     */
    interface Presenter : IPresenter<View>, IScanPresenter {
        /**
         * 是否正在扫描
         */
        val isScanning: Boolean

        /**
         * 连接设备
         */
        fun connect(device: BleDevice)

        /**
         * 取消连接中的设备
         */
        fun cancelConnecting()

        /**
         * 开始扫描
         */
        fun startScan()

        /**
         * 停止扫描
         */
        fun stopScan()

        /**
         * 清空已连接设备
         */
        fun clearConnectedDevices()

        /**
         * 重新打开本地蓝牙
         */
        fun reopenBluetooth()

        /**
         * 设备是否已从系统连接
         */
        fun isConnectedBySys(device: BleDevice): Boolean

        /**
         * 连接完成通知
         */
        fun notifyConnectionCompleted()
    }

    /**
     * Permission and location problems each have their own callback (scan permission, connect
     * permission, location permission, location service), so the screen can prompt for each
     * missing requirement on its own.
     */
    interface View : IView, PullSwitchView.OnScrollListener {
        /**
         * 展示未找到设备页面
         */
        fun showNoDeviceFound()

        /**
         * 刷新已发现设备列表
         */
        fun refreshDiscoveredDevicesAdapter(devices: List<BleDevice>)

        /**
         * 展示扫描页面
         */
        fun showScanningPage()

        /**
         * 展示设备列表页面
         */
        fun showDeviceListPage()

        /**
         * 展示连接中提示
         */
        fun showConnecting(properties: BleProperties)

        /**
         * 连接中关闭
         */
        fun dismissConnecting()

        /**
         * 展示连接失败
         */
        fun showConnectFailed()

        /**
         * 请求开启蓝牙
         */
        fun requestEnableBluetooth()

        /**
         * 展示重新打开手机蓝牙提示
         */
        fun showTryReopenPhoneBluetoothPrompt()

        /**
         * 界面是否可见
         */
        val isViewVisible: Boolean

        /**
         * 缺少扫描权限
         */
        fun onLackScanPermission()

        /**
         * 缺少连接权限
         */
        fun onLackConnectPermission()

        /**
         * 缺少定位权限
         */
        fun onLackLocationPermissions()

        /**
         * 没开定位服务
         */
        fun onLocationServiceClosed()

        /**
         * 展示已连接
         */
        fun showConnected()

        /**
         * 展示已从系统连接
         */
        fun showDeviceConnectedBySys(device: BleDevice)

        /**
         * Takes a Firmware.Type along with the device, so the update screen is told which kind of
         * firmware to update, not just which device to update.
         */
        fun jumpToFirmwareUpdate(device: BleDevice, type: Firmware.Type)
    }
}
