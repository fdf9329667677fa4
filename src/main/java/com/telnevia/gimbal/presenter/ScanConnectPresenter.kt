/*
 * Runs a Bluetooth LE scan-and-connect screen. On attach it either shows the already connected
 * device, checks its firmware and reports its battery, or starts a scan. While a scan runs,
 * scanListener collects devices into deviceList and CheckAutoConnectRunnable polls every 100 ms.
 * Once the 3 s window has passed, that poll may stop the scan early and connect to the first
 * device in sorted order; otherwise onScanStop makes that choice. myObserver turns connection,
 * adapter and gimbal-state events into view updates, and isConnecting makes the scan callbacks
 * ignore results while a connection is in progress.
 */
package com.telnevia.gimbal.presenter

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.BaseApplication
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ScanConnectContract
import com.telnevia.gimbal.model.fw.FWVersionCheckerFactory
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.Firmware.Type.KEYBOARD
import com.telnevia.lib.gimbal.entity.Firmware.Type.REMOTE
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId

class ScanConnectPresenter(view: ScanConnectContract.View) : BaseScanPresenter<ScanConnectContract.View, IModel>(view, null), ScanConnectContract.Presenter {
    companion object {
        // 自动连接的扫描时长
        private const val AUTO_CONNECT_SCAN_PERIOD = 3000L
    }
    /**
     * Set true only in onScanStart, and only when not connecting. Cleared in onScanStop and
     * onDetachView; CheckAutoConnectRunnable stops polling once it is false.
     */
    private var scanning = false // 真实扫描状态
    /**
     * True from connect() until notifications are enabled, the adapter turns off, startScan runs,
     * or 80 ms after a failure or timeout.
     */
    private var isConnecting = false
    /**
     * Cleared at each accepted scan start and sorted before index 0 is picked for auto-connect.
     */
    private var deviceList = ArrayList<BleDevice>()
    /**
     * Used as a set of addresses the scan reported as already connected by the system; values
     * carry nothing.
     */
    private val connectedBySysDevices = HashMap<String, Unit>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Start of the current scan. Both the 3 s auto-connect window and the delay for showing the
     * list are measured from it.
     */
    private var scanStartTime = 0L
    private val checkAutoConnectRunnable = CheckAutoConnectRunnable()
    private val deviceDiscoveredRunnable = Runnable { this@ScanConnectPresenter.view?.showDeviceListPage() }
    /**
     * Starts at -1 so the first real level is always forwarded, since -1 levels are skipped in
     * onResponse.
     */
    private var lastBatLevel = -1
    private var scanCount = 0

    override val isScanning: Boolean
        get() = scanning

    override fun isConnectedBySys(device: BleDevice?): Boolean {
        return device != null && connectedBySysDevices.containsKey(device.address)
    }

    override fun clearConnectedDevices() {
        connectedBySysDevices.clear()
    }

    override fun onAttachView() {
        // Scans are capped at 15 s, while auto-connect can act after 3 s.
        EasyBLE.getInstance().scanConfiguration.setScanPeriodMillis(15 * 1000)
        EasyBLE.getInstance().addScanListener(scanListener)
        EasyBLE.getInstance().stopScan()
        // Must stay paired with unregisterObserver in onDetachView.
        Gimbal.getInstance().registerObserver(myObserver)
        Logger.e("升级调试"," 999  3    888888888888888888888  isConnected  =  "+isConnected)
        if (isConnected) {
            view?.showConnected(device!!)
            Logger.e("升级调试"," 999  3    888888888888888888888  ")
            // Passes false as the second flag here, unlike the check after a fresh connection in
            // onNotificationChanged, which passes true.
            FWVersionCheckerFactory.getChecker(device!!).check {
                view?.onFirmwareCheckResult(true, false)
            }
            getGimbalBatLevel()
        } else {
            // 自动刷新扫描
            startScan()
        }
    }

    override fun onDetachView() {
        EasyBLE.getInstance().removeScanListener(scanListener)
        EasyBLE.getInstance().stopScan()
        scanning = false
        handler.removeCallbacks(deviceDiscoveredRunnable)
        handler.removeCallbacks(checkAutoConnectRunnable)
        Gimbal.getInstance().unregisterObserver(myObserver)
    }

    override fun startScan() {
        // Drops timers left by an earlier scan so they cannot show the list or auto-connect during
        // the new one.
        handler.removeCallbacks(deviceDiscoveredRunnable)
        handler.removeCallbacks(checkAutoConnectRunnable)
        if (!EasyBLE.getInstance().isBluetoothOn) {
            view?.requestEnableBluetooth()
            view?.showNoDeviceFound()
        } else {
            isConnecting = false
            // Releases every existing connection before scanning, so the connected device is
            // dropped on a manual rescan.
            EasyBLE.getInstance().releaseAllConnections()
            if (scanning) EasyBLE.getInstance().stopScanQuietly()
            // scanCount only grows on empty scans. After four empty scans in a row it is 4, so the
            // next call shows the prompt, resets the count and skips scanning.
            if(scanCount>3){
                scanCount = 0
                view?.showTryReopenPhoneBluetoothPrompt()
            }else {
                EasyBLE.getInstance().startScan()
            }
        }
    }

    override fun stopScan() {
        // Leaves deviceDiscoveredRunnable posted; only the auto-connect poll is cancelled.
        EasyBLE.getInstance().stopScan()
        handler.removeCallbacks(checkAutoConnectRunnable)
    }

    override fun connect(device: BleDevice) {
        // OTA-mode devices are not connected. The first component whose update mode is 6 opens the
        // firmware update page, checked as KEYBOARD, then REMOTE, then the cells in key order; a
        // toast is shown only if none matches.
        if (device.otaMode) {
            val property = device.properties.firmwareProperty
            if (property.isUpdateSupported(KEYBOARD)) {
                // 自定义按键支持固件升级
                if (property.getUpdateMode(KEYBOARD) == 6) {
                    view?.jumpToFirmwareUpdate(device, KEYBOARD)
                    return
                }
            }
            if (property.isUpdateSupported(REMOTE)) {
                // 遥控器支持固件升级
                if (property.getUpdateMode(REMOTE) == 6) {
                    view?.jumpToFirmwareUpdate(device, REMOTE)
                    return
                }
            }
            // 检查其他组件
            property.cells.let { cells ->
                for (i in 0 until cells.size()) {
                    val component = Firmware.parseType(cells.keyAt(i))!!
                    if (property.getUpdateMode(component) == 6) {
                        view?.jumpToFirmwareUpdate(device, component)
                        return
                    }
                }
            }
            ToastUtils.showShort(R.string.connection_not_supported)
        } else {
            // Resets the empty-scan count and marks a connection in progress before
            // BleManager.connect, so scan callbacks arriving meanwhile are ignored.
            view?.showConnecting(device.properties)
            scanCount = 0
            isConnecting = true
            EasyBLE.getInstance().releaseAllConnections()
            BleManager.connect(device, true)
        }
    }

    override fun reopenBluetooth() {
        // Asks to enable Bluetooth if disable() succeeded or the adapter is already off. If
        // disable fails while Bluetooth is on, nothing happens.
        if (EasyBLE.getInstance().bluetoothAdapter?.disable() == true || !EasyBLE.getInstance().isBluetoothOn) {
            view?.requestEnableBluetooth()
        }
    }

    override fun getGimbalBatLevel() {
        // Returns silently when there is no device or no cached gimbal state yet.
        val device = device ?: return
        Gimbal.getInstance().getCache(device).gimbalState?.let {
            Logger.e("5944444444444"," 999  2    888888888888888888888888888888    it.batLevel = ${it.batLevel} ")
            val gimbalElectricity = GimbalUtils.getGimbalElectricity(device, it.batLevel)
            // The electricity array is passed with index 1 first and index 0 second, the same
            // order used in onResponse.
            view?.onGimbalBatLevel(gimbalElectricity[1], gimbalElectricity[0])
        }
    }

    /**
     * One object serves both the EasyBLE event interfaces and GimbalEventObserver, so a single
     * register call covers both. Every handler is marked to run on the main thread.
     */
    private val myObserver = object : EventObserver, GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            Logger.e("升级调试"," 999  44444    ++++++++++++++++++++++++++++  ")
            // Only enabled notifications count as a successful connection; a disable event changes
            // nothing.
            if (isEnabled) {
                isConnecting = false
                this@ScanConnectPresenter.view?.showConnected(request.device as BleDevice)
                this@ScanConnectPresenter.view?.onConnectSuccess()
                Logger.e("升级调试"," 999  3    999999999999999999999999999999  ")
                FWVersionCheckerFactory.getChecker(request.device as BleDevice).check {
                    this@ScanConnectPresenter.view?.onFirmwareCheckResult(true, true)
                }
            }
        }

        /**
         * 连接超时
         */
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectTimeout(device: Device, type: Int) {
            stopScan()
            this@ScanConnectPresenter.view?.showConnectFailed()
            // Keeps isConnecting true for 80 ms, so an onScanStop arriving within that time does
            // not auto-connect or change the page after the failure screen.
            handler.postDelayed({ isConnecting = false }, 80)
        }

        /**
         * 连接失败，在连接过程中发生错误时回调
         *
         * @param failType 错误类型
         */
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectFailed(device: Device, failType: Int) {
            stopScan()
            this@ScanConnectPresenter.view?.showConnectFailed()
            handler.postDelayed({ isConnecting = false }, 80)
        }

        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onBluetoothAdapterStateChanged(state: Int) {
            // Other adapter states are ignored; a device list shown before stays in deviceList.
            if (state == BluetoothAdapter.STATE_OFF) {
                isConnecting = false
                this@ScanConnectPresenter.view?.showNoDeviceFound()
            }
        }

        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            // 48: 云台状态
            if (event.requestId == RequestId.GIMBAL_STATE) {
                val state = event.data as GimbalState
                // Forwards only real, changed levels. Example: states with 80, 80, -1, 75 produce
                // two view calls, for 80 and 75.
                if (state.batLevel != -1 && state.batLevel != lastBatLevel) {
                    lastBatLevel = state.batLevel
                    Logger.e("5944444444444"," 999  2    999999999999999999999999999999    lastBatLevel = $lastBatLevel ")
                    val gimbalElectricity = GimbalUtils.getGimbalElectricity(event.device as BleDevice, lastBatLevel)
                    this@ScanConnectPresenter.view?.onGimbalBatLevel(gimbalElectricity[1], gimbalElectricity[0])
                }
            }
        }
    }

    private val scanListener = object : ScanListener {
        override fun onScanStart() {
            Logger.e("升级调试"," 999  3    777777777777777777777   isConnecting = $isConnecting")
            // A scan that starts while connecting leaves the page, the list and the poll
            // untouched.
            if (!isConnecting) {
                scanning = true
                Logger.e("升级调试"," 999  3    777777777777777777777  ")
                this@ScanConnectPresenter.view?.onFirmwareCheckResult(false, false)
                scanStartTime = System.currentTimeMillis()
                // Posted at once; the runnable then reposts itself every 100 ms until the window
                // has passed and its conditions hold.
                handler.post(checkAutoConnectRunnable)
                deviceList.clear()
                this@ScanConnectPresenter.view?.showScanningPage()
                this@ScanConnectPresenter.view?.refreshDiscoveredDevicesAdapter(deviceList)
            }
        }

        /**
         * 扫描结束
         */
        override fun onScanStop() {
            scanning = false
            // Cancels both pending runnables so neither fires after the scan has ended.
            handler.removeCallbacks(deviceDiscoveredRunnable)
            handler.removeCallbacks(checkAutoConnectRunnable)
            // While connecting, the results of this scan are dropped, including the empty-scan
            // count.
            if (!isConnecting) {
                if (deviceList.isNotEmpty()) {
                    // Relies on BleDevice's natural ordering; whichever device sorts first is the
                    // auto-connect target.
                    deviceList.sort()
                    if (isAutoConnect) {
                        val device = deviceList[0]
                        if (isConnectedBySys(device)) {
                            // 系统蓝牙已连接
                            this@ScanConnectPresenter.view?.showDeviceConnectedBySys(device)
                        } else {
                            connect(device)
                        }
                    } else {
                        this@ScanConnectPresenter.view?.showDeviceListPage()
                    }
                } else {
                    // Counts scans in a row that found nothing (a connect resets it); startScan shows the reopen prompt once it is above 3.
                    scanCount++
                    this@ScanConnectPresenter.view?.showNoDeviceFound()
                }
            }
        }

        /**
         * 扫描搜索到设备时回调
         *
         * @param device    扫描到设备的Device对象
         * @param isConnectedBySys 是否已经被系统连接
         */
        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            if (isConnectedBySys) {
                // The address is recorded even when the device is already listed, so a later
                // report can still mark it.
                connectedBySysDevices[device.address] = Unit
            }
            // Duplicate detection depends on Device equality.
            if (!deviceList.contains(device)) {
                deviceList.add(device as BleDevice)
                if (SystemUtils.isRunInDebug(BaseApplication.getInstance())) {
                    this@ScanConnectPresenter.view?.showDeviceListPage()
                } else {
                    // The delay is what is left of the 3 s window. Example: a device found 1200 ms
                    // after start posts the list page for 1800 ms later; a device found after 3 s
                    // gets a negative delay and runs as soon as the handler allows. Each new
                    // device posts another copy, and removeCallbacks clears them all.
                    handler.postDelayed(deviceDiscoveredRunnable, AUTO_CONNECT_SCAN_PERIOD - System.currentTimeMillis() + scanStartTime)
                }
                this@ScanConnectPresenter.view?.refreshDiscoveredDevicesAdapter(deviceList)
            }
        }

        /**
         * 扫描出错时回调
         *
         * @param errorCode 错误码
         * @param errorMsg   错误信息
         */
        override fun onScanError(errorCode: Int, errorMsg: String) {
            // Any other error code is ignored, so the view gets no callback for it.
            when (errorCode) {
                0 -> this@ScanConnectPresenter.view?.onLackLocationPermissions()
                1 -> this@ScanConnectPresenter.view?.onLocationServiceClosed()
                3 -> this@ScanConnectPresenter.view?.onLackScanPermission()
            }
        }
    }

    private inner class CheckAutoConnectRunnable : Runnable {
        override fun run() {
            // When scanning is false the runnable returns without reposting, which ends the
            // polling loop.
            if (scanning) {
                val diff = System.currentTimeMillis() - scanStartTime
                val scanTimeWasUp = diff >= AUTO_CONNECT_SCAN_PERIOD
                // Auto-connects only after 3 s, with at least one device found, auto-connect
                // enabled, no update in progress and no connection underway. Any missing condition
                // keeps it polling until the 15 s scan ends.
                if (!GimbalModule.getInstance().isUpdating && scanTimeWasUp && !isConnecting && deviceList.isNotEmpty() && isAutoConnect) {
                    // connect() then sets isConnecting, so the onScanStop caused by this stop will
                    // not try to connect a second time.
                    stopScan()
                    deviceList.sort()
                    val device = deviceList[0]
                    if (isConnectedBySys(device)) {
                        // 系统蓝牙已连接
                        view?.showDeviceConnectedBySys(device)
                    } else {
                        connect(device)
                    }
                } else {
                    handler.postDelayed(this, 100L)
                }
            }
        }
    }
}
