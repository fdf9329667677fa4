/*
 * Drives the BLE scan screen. It takes scan callbacks from EasyBLE and collects the gimbal devices
 * it finds. It then either connects to the first device after sorting or switches the view to a
 * device list. Results flow from scanListener into deviceList, while a main-thread Handler polls
 * CheckAutoConnectRunnable every 100 ms until at least 3 seconds of scanning have passed.
 * Connection progress arrives through eventObserver, which clears isConnecting on timeout,
 * failure, Bluetooth shutdown or enabled notifications. onAttachView must run before scanning so
 * the listeners exist, and onDetachView removes the scan listener, the gimbal observer and the
 * EventBus subscription, and cancels pending runnables.
 */
package com.telnevia.gimbal.presenter

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import android.util.SparseArray

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.callback.ScanListener
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.BaseApplication
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ScanContract
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.property.FirmwareProperty

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ScanPresenter(view: ScanContract.View) : BaseScanPresenter<ScanContract.View, IModel>(view, null), ScanContract.Presenter {
    companion object {
        /**
         * Minimum scan time in milliseconds before auto-connect may pick a device, and outside
         * debug builds before the device list page is shown.
         */
        private const val AUTO_CONNECT_SCAN_PERIOD = 3000L
    }

    /**
     * Becomes true only in onScanStart and is cleared on stop, error and detach;
     * CheckAutoConnectRunnable stops rescheduling itself once it is false.
     */
    private var scanning = false
    /**
     * Set by connect and cleared by startScan, cancelConnecting, Bluetooth turning off, enabled
     * notifications, timeout or failure; while it is true, onScanStart ignores the start and
     * onScanStop skips its result handling.
     */
    private var isConnecting = false
    /**
     * Wall-clock start of the current scan, used both for the 3-second auto-connect gate and for
     * the delay of deviceDiscoveredRunnable.
     */
    private var scanStartTime = 0L
    // 扫描到的设备
    private val deviceList = ArrayList<BleDevice>()
    // 通过系统蓝牙已连接上的设备
    private val connectedBySysDevices = HashMap<String, Unit>()
    /**
     * Main-looper handler, so both runnables touch deviceList and the view on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Previous connection state, kept so that a disconnect counts as a dropped link only when the
     * device had reached SERVICE_DISCOVERED.
     */
    private var lastState = ConnectionState.DISCONNECTED
    private val checkAutoConnectRunnable = CheckAutoConnectRunnable()
    private val deviceDiscoveredRunnable = Runnable { onDeviceDiscovered() }

    private val scanListener: ScanListener = object : ScanListener {
        override fun onScanError(errorCode: Int, errorMsg: String) {
            // Codes 0, 1, 3 and 4 each map to a specific permission or location prompt; any other
            // code gets only the shared cleanup below.
            when(errorCode) {
                0 -> {
                    this@ScanPresenter.view?.onLackLocationPermissions()
                }
                1 -> {
                    this@ScanPresenter.view?.onLocationServiceClosed()
                }
                3 -> {
                    this@ScanPresenter.view?.onLackScanPermission()
                }
                4 -> {
                    this@ScanPresenter.view?.onLackConnectPermission()
                }
            }
            // Whatever the error code, the scan is treated as ended with no result, so both
            // pending runnables are cancelled before the no-device page is shown and broadcast.
            scanning = false
            handler.removeCallbacks(deviceDiscoveredRunnable)
            handler.removeCallbacks(checkAutoConnectRunnable)
            this@ScanPresenter.view?.showNoDeviceFound()
            EventBus.getDefault().post("com.telnevia.gimbal.NO_DEVICE_FOUND")
        }

        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            if (isConnectedBySys) {
                // Remembered by address so that isConnectedBySys can later choose
                // showDeviceConnectedBySys over connect for this device; startScan clears the map.
                connectedBySysDevices[device.address] = Unit
            }
            // Duplicate reports are dropped by the list's equality check, so the adapter refreshes
            // only for new devices.
            if (!deviceList.contains(device)) {
                // The cast requires every scanned Device to be a BleDevice; any other type throws.
                deviceList.add(device as BleDevice)
                if (!isAutoConnect) {
                    // The delay is the rest of the 3-second window. A device found 1200 ms after
                    // the start posts with 3000 - 1200 = 1800 ms. One found after 3 s gets a zero
                    // or negative delay and runs as soon as the looper is free. Each new device
                    // posts again.
                    if (SystemUtils.isRunInDebug(BaseApplication.getInstance())) {
                        // debug环境要立即跳转
                        onDeviceDiscovered()
                    } else {
                        // 等到扫描开始满3秒后再跳转
                        handler.postDelayed(deviceDiscoveredRunnable, AUTO_CONNECT_SCAN_PERIOD - System.currentTimeMillis() + scanStartTime)
                    }
                }
                this@ScanPresenter.view?.refreshDiscoveredDevicesAdapter(deviceList)
            }
        }

        override fun onScanStart() {
            // A scan start reported while a connection is in progress is ignored, which leaves the
            // connecting UI and the timers untouched.
            if (!isConnecting) {
                scanning = true
                scanStartTime = System.currentTimeMillis()
                // Posting right away starts the 100 ms polling loop of CheckAutoConnectRunnable.
                handler.post(checkAutoConnectRunnable)
                // Results of any earlier scan are discarded here, and the empty list is pushed to
                // the adapter below.
                deviceList.clear()
                EventBus.getDefault().post("com.telnevia.gimbal.ON_SCAN_START")
                this@ScanPresenter.view?.showScanningPage()
                this@ScanPresenter.view?.refreshDiscoveredDevicesAdapter(deviceList)
            }
        }

        override fun onScanStop() {
            scanning = false
            handler.removeCallbacks(deviceDiscoveredRunnable)
            handler.removeCallbacks(checkAutoConnectRunnable)
            // If a connection started during the scan, the stop does nothing more, so the connect
            // flow keeps control.
            if (isConnecting) return
            if (deviceList.isNotEmpty()) {
                // Sorting uses BleDevice's natural order, so index 0 is the same device that
                // CheckAutoConnectRunnable would pick.
                deviceList.sort()
                if (isAutoConnect) {
                    val device = deviceList[0]
                    if (isConnectedBySys(device)) {
                        this@ScanPresenter.view?.showDeviceConnectedBySys(device)
                    } else {
                        connect(device)
                    }
                } else {
                    onDeviceDiscovered()
                }
            } else {
                this@ScanPresenter.view?.showNoDeviceFound()
                EventBus.getDefault().post("com.telnevia.gimbal.NO_DEVICE_FOUND")
            }
        }
    }
    /**
     * Gimbal connection events run on the main thread per the RunOn annotations and are received
     * only between onAttachView and onDetachView.
     */
    private val eventObserver: EventObserver = object : EventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectionStateChanged(device: Device) {
            // Only a disconnect after service discovery sends the app back to the scan page; a
            // failure before that point reaches onConnectFailed or onConnectTimeout instead.
            if (device.isDisconnected && lastState == ConnectionState.SERVICE_DISCOVERED) {
                EventBus.getDefault().post("com.telnevia.gimbal.SHOW_SCAN_PAGE")
                this@ScanPresenter.view?.dismissConnecting()
            }
            // Updated after the check, so the comparison above sees the state that came before
            // this event.
            lastState = device.connectionState
        }

        /**
         * 系统蓝牙当前状态
         */
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onBluetoothAdapterStateChanged(state: Int) {
            // 如果系统蓝牙关闭
            if (state == BluetoothAdapter.STATE_OFF) {
                // Clearing the flag lets a later onScanStart go ahead once Bluetooth is back on.
                isConnecting = false
                EventBus.getDefault().post("com.telnevia.gimbal.NO_DEVICE_FOUND")
                this@ScanPresenter.view?.showNoDeviceFound()
            }
        }

        /**
         * 特征通知状态变化
         * @param request 请求信息
         * @param isEnabled 通知是否开启
         */
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onNotificationChanged(request: Request, isEnabled: Boolean) {
            // Enabled notifications end the connecting phase, so the flag is cleared and the
            // cached firmware versions are emptied.
            if (isEnabled) {
                isConnecting = false
                GimbalModule.getInstance().firmwareVersions.clear()
                // When the page is stopped, the view is not updated; notifyConnectionCompleted
                // broadcasts instead, provided isConnected holds.
                if (isPageStopped) {
                    notifyConnectionCompleted()
                } else {
                    this@ScanPresenter.view?.showConnected()
                }
            }
        }

        /**
         * 连接超时
         */
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectTimeout(device: Device, type: Int) {
            // Both failure paths clear the connecting flag so that the next scan start is not
            // ignored.
            isConnecting = false
            this@ScanPresenter.view?.showConnectFailed()
        }

        /**
         * 连接失败
         */
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onConnectFailed(device: Device, type: Int) {
            isConnecting = false
            this@ScanPresenter.view?.showConnectFailed()
        }
    }

    override val isScanning: Boolean
        get() = scanning

    /**
     * Pending runnables and the system-connected set are cleared before anything else, so results
     * from an earlier scan cannot trigger navigation.
     */
    override fun startScan() {
        handler.removeCallbacks(deviceDiscoveredRunnable)
        handler.removeCallbacks(checkAutoConnectRunnable)
        connectedBySysDevices.clear()
        if (!EasyBLE.getInstance().isBluetoothOn) {
            view?.requestEnableBluetooth()
            view?.showNoDeviceFound()
            EventBus.getDefault().post("com.telnevia.gimbal.NO_DEVICE_FOUND")
        } else {
            // Existing connections are released and a running scan is stopped before the fresh
            // scan, whose onScanStart then resets deviceList and the timers.
            isConnecting = false
            EasyBLE.getInstance().releaseAllConnections()
            if (scanning) {
                EasyBLE.getInstance().stopScanQuietly()
            }
            EasyBLE.getInstance().startScan()
        }
    }

    private fun onDeviceDiscovered() {
        EventBus.getDefault().post("com.telnevia.gimbal.ON_DEVICE_DISCOVERED")
        view?.showDeviceListPage()
    }

    /**
     * Only the auto-connect poll is removed here; deviceDiscoveredRunnable is not touched.
     */
    override fun stopScan() {
        EasyBLE.getInstance().stopScan()
        handler.removeCallbacks(checkAutoConnectRunnable)
    }

    override fun reopenBluetooth() {
        // The enable-Bluetooth request is made when disabling the adapter succeeds or when
        // Bluetooth is already off; with a null adapter and Bluetooth on, nothing happens.
        if (EasyBLE.getInstance().bluetoothAdapter?.disable() == true || !EasyBLE.getInstance().isBluetoothOn) {
            view?.requestEnableBluetooth()
        }
    }

    override fun cancelConnecting() {
        EasyBLE.getInstance().releaseAllConnections()
        isConnecting = false
    }

    override fun onAttachView() {
        EasyBLE.getInstance().addScanListener(scanListener)
        // Each scan lasts 15000 ms, and a -130 RSSI floor admits even weak signals.
        EasyBLE.getInstance().scanConfiguration.apply {
            scanPeriodMillis = 15000
            rssiLowLimit = -130
        }
        Gimbal.getInstance().registerObserver(eventObserver)
        // Guarded because EventBus throws if the same subscriber registers twice, which
        // re-attaching would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachView() {
        EasyBLE.getInstance().removeScanListener(scanListener)
        EasyBLE.getInstance().stopScan()
        scanning = false
        handler.removeCallbacks(deviceDiscoveredRunnable)
        handler.removeCallbacks(checkAutoConnectRunnable)
        Gimbal.getInstance().unregisterObserver(eventObserver)
        EventBus.getDefault().unregister(this)
    }

    override fun notifyConnectionCompleted() {
        if (isConnected) {
            EventBus.getDefault().post("com.telnevia.gimbal.CONNECTION_COMPLETED")
        }
    }

    override fun isConnectedBySys(device: BleDevice): Boolean {
        return connectedBySysDevices.containsKey(device.address)
    }

    override fun clearConnectedDevices() {
        connectedBySysDevices.clear()
    }

    /**
     * A device in OTA mode is never connected normally. The first firmware type whose update mode
     * equals 6 opens the update screen, checking KEYBOARD and then REMOTE if supported, and then
     * each entry of cells in ascending key order. If none matches, a toast is shown.
     */
    override fun connect(device: BleDevice) {
        if (device.otaMode) {
            with(device.properties.firmwareProperty) {
                if (isUpdateSupported(Firmware.Type.KEYBOARD)) {
                    if (getUpdateMode(Firmware.Type.KEYBOARD) == 6) {
                        view?.jumpToFirmwareUpdate(device, Firmware.Type.KEYBOARD)
                        return
                    }
                }
                if (isUpdateSupported(Firmware.Type.REMOTE)) {
                    if (getUpdateMode(Firmware.Type.REMOTE) == 6) {
                        view?.jumpToFirmwareUpdate(device, Firmware.Type.REMOTE)
                        return
                    }
                }
                val cells: SparseArray<FirmwareProperty.Cell> = cells
                for (index in 0 until cells.size()) {
                    // The non-null assertion requires every key in cells to parse to a firmware
                    // type; an unknown key throws NullPointerException.
                    val type = Firmware.parseType(cells.keyAt(index))!!
                    if (getUpdateMode(type) == 6) {
                        view?.jumpToFirmwareUpdate(device, type)
                        return
                    }
                }
                ToastUtils.showShort(R.string.connection_not_supported)
            }
            return
        }
        // The connecting dialog is shown only when the page is visible, but the connection goes
        // ahead either way.
        if (!isPageStopped && view?.isViewVisible == true) {
            view?.showConnecting(device.properties)
        }
        isConnecting = true
        // Other links are released before the chosen device is connected.
        EasyBLE.getInstance().releaseAllConnections()
        BleManager.connect(device, true)
    }

    /**
     * Lets other components restart scanning by posting the START_SCAN string on EventBus; any
     * other string is ignored.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onGimbalEvent(action: String) {
        if (action == "com.telnevia.gimbal.START_SCAN") {
            startScan()
        }
    }

    /**
     * Polls every 100 ms while scanning. After 3 s, it takes the first sorted device once no
     * firmware update or connection is running and auto-connect is on. Otherwise it reschedules
     * itself. For example, a device found at 500 ms is handled on the first check at or after 3000
     * ms.
     */
    private inner class CheckAutoConnectRunnable : Runnable {
        override fun run() {
            // Once scanning is false, the runnable returns without reposting, which ends the loop.
            if (scanning) {
                if (System.currentTimeMillis() - scanStartTime >= AUTO_CONNECT_SCAN_PERIOD
                    && !GimbalModule.getInstance().isUpdating
                    && !isConnecting
                    && deviceList.isNotEmpty()
                    && isAutoConnect) {
                    stopScan()
                    deviceList.sort()
                    with(deviceList[0]) {
                        if (isConnectedBySys(this)) {
                            view?.showDeviceConnectedBySys(this)
                        } else {
                            connect(this)
                        }
                    }
                } else {
                    handler.postDelayed(this, 100L)
                }
            }
        }
    }
}
