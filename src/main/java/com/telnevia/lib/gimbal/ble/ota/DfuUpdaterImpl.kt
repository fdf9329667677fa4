/*
 * Runs a firmware update through the Nordic DFU service for a gimbal device. If the device is
 * already in OTA mode, doStart launches DFU at its own address. Otherwise it drops the current
 * connection and scans for the address one higher in its last byte, and it tells an
 * OtaModeRequiredCallback to bring the device into OTA mode; DFU starts once that address appears.
 * Options set through the setters before start reach the DFU initiator only when they were set.
 * DfuListener is registered at construction, feeds progress, connection and result events back,
 * and is unregistered only by release.
 */
package com.telnevia.lib.gimbal.ble.ota

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.callback.ScanListener

import com.telnevia.lib.gimbal.ble.R
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.util.Locale

import no.nordicsemi.android.dfu.DfuLogListener
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * DFU(Device Firmware Update)升级实现。
 */
class DfuUpdaterImpl(context: Context, device: GimbalDevice, firmware: Firmware) :
    BaseOtaUpdater(context, device, firmware),
    DfuUpdater {
    private val dfuListener = DfuListener()
    /**
     * Target of both the scan and the DFU service; fixed at construction and never changed.
     */
    private val dfuDeviceAddress: String
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var serviceController: DfuServiceController? = null
    private var deviceName: String? = null
    /**
     * Null here and in the next two fields means the initiator setter is never called, so the DFU
     * library keeps its own default.
     */
    private var forceDfu: Boolean? = null
    private var keepBond: Boolean? = null
    private var packetsReceiptNotificationsEnabled: Boolean? = null
    private var packetsReceiptNotificationsValue: Int? = null
    /**
     * True only while the scan is looking for the DFU address. It stops a second match from
     * starting DFU again and decides whether onScanStop restarts the scan.
     */
    private var scanning = false
    private val scanListener: DfuScanListener

    init {
        dfuDeviceAddress = if (bleDevice.otaMode) {
            bleDevice.address
        } else {
            //对设备MAC地址进行加1，进入DFU模式
            val prefix = bleDevice.address.substring(0, 15)
            // The last byte is incremented and wrapped to one byte. For example, "3F" gives 0x40,
            // which becomes "40", and "FF" gives 0x100 and 0xFF = 0, which becomes "0".
            val suffix = Integer.toHexString(Integer.parseInt(bleDevice.address.substring(15), 16) + 1 and 0xFF).uppercase(Locale.getDefault())
            // Pads a single hex digit, so "0" becomes "00" and the address keeps two digits.
            prefix + if (suffix.length == 1) "0$suffix" else suffix
        }
        // The name is known only in OTA mode; in the other case it is filled in from the scan
        // result.
        if (bleDevice.otaMode) {
            deviceName = bleDevice.name
        }
        DfuServiceListenerHelper.registerProgressListener(this.context, dfuListener)
        DfuServiceListenerHelper.registerLogListener(this.context, dfuListener)
        scanListener = DfuScanListener()
    }

    override fun setForceDfu(enable: Boolean) {
        forceDfu = enable
    }

    override fun setKeepBond(enable: Boolean) {
        keepBond = enable
    }

    override fun setPacketsReceiptNotificationsEnabled(enable: Boolean) {
        packetsReceiptNotificationsEnabled = enable
    }

    override fun setPacketsReceiptNotificationsValue(number: Int) {
        packetsReceiptNotificationsValue = number
    }

    /**
     * If DFU is running, it is aborted through the controller. If it never started (still
     * scanning), the scan and the service are stopped directly.
     */
    override fun cancel() {
        super.cancel()
        serviceController?.abort()
        if (serviceController == null) {
            stopDfuService()
        }
    }

    override fun onDataReceive(data: ByteArray) {

    }

    override fun doStart() {
        if (bleDevice.otaMode) {
            startDfu()
        } else {
            // The normal connection is dropped before the scan for the DFU-mode address starts.
            EasyBLE.getInstance().releaseConnection(bleDevice)
            scanning = true
            EasyBLE.getInstance().addScanListener(scanListener)
            EasyBLE.getInstance().startScan()
            // Only callbacks that implement this interface are told, and the call is posted to the
            // main thread.
            if (callback is OtaModeRequiredCallback) {
                mainHandler.post {
                    (callback as OtaModeRequiredCallback).onOtaModeRequired()
                }
            }
        }
    }

    /**
     * Reached either directly from doStart or from DfuScanListener after the DFU address is found.
     */
    private fun startDfu() {
        EasyBLE.getInstance().releaseConnection(bleDevice)
        state = 1
        mainHandler.post { callback?.onStart() }
        val starter = DfuServiceInitiator(dfuDeviceAddress)
        forceDfu?.let {
            starter.setForceDfu(it)
        }
        keepBond?.let {
            starter.setKeepBond(it)
        }
        packetsReceiptNotificationsEnabled?.let {
            starter.setPacketsReceiptNotificationsEnabled(it)
        }
        packetsReceiptNotificationsValue?.let {
            starter.setPacketsReceiptNotificationsValue(it)
        }
        // Notification channels exist only from Android 8.0 (API 26), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(context)
        }
        starter.setDisableNotification(true)
        starter.setDeviceName(deviceName)
        starter.setZip(firmware.uri)
        // The controller is kept so that cancel can abort the running transfer.
        serviceController = starter.start(context, DfuService::class.java)
    }

    /**
     * Left empty because 100 percent is reported in onDfuCompleted.
     */
    override fun updateProgressToComplete() {
        //完成进度由DFU回调上报
    }

    override fun release() {
        super.release()
        DfuServiceListenerHelper.unregisterProgressListener(context, dfuListener)
        DfuServiceListenerHelper.unregisterLogListener(context, dfuListener)
    }

    /**
     * Shared exit path for cancel before start, abort, error and completion. It also ends any scan
     * still running.
     */
    private fun stopDfuService() {
        scanning = false
        EasyBLE.getInstance().removeScanListener(scanListener)
        context.stopService(Intent(context, DfuService::class.java))
    }

    inner class DfuListener : DfuProgressListener, DfuLogListener {
        override fun onDeviceConnected(deviceAddress: String) {
            callback?.onConnectionStateChange(2)
        }

        override fun onDeviceConnecting(deviceAddress: String) {
            callback?.onConnectionStateChange(1)
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            callback?.onConnectionStateChange(3)
        }

        override fun onDeviceDisconnecting(deviceAddress: String?) {
            logd(context.getString(R.string.gimbal_sdk_disconnecting))
        }

        override fun onDfuAborted(deviceAddress: String) {
            stopDfuService()
            // Cancels only while the update is still marked as running.
            if (isUpdating) {
                cancel()
            }
        }

        override fun onDfuCompleted(deviceAddress: String) {
            // Full progress is reported before completion is signalled.
            callback?.onProgress(100, 100)
            onCompleted()
            stopDfuService()
        }

        override fun onDfuProcessStarted(deviceAddress: String) {}

        override fun onDfuProcessStarting(deviceAddress: String) {
            logd(context.getString(R.string.gimbal_sdk_dfu_starting))
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            logd(context.getString(R.string.gimbal_sdk_enabling_dfu_mode))
        }

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
            stopDfuService()
            if (isUpdating) {
                // Reported only while updating, so an error after an abort or completion raises no
                // second failure.
                onFail("error=$error，errorType=$errorType，msg=$message")
            }
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            logd(context.getString(R.string.gimbal_sdk_firmware_validating))
        }

        override fun onLogEvent(deviceAddress: String?, level: Int, message: String?) {
            if (message?.isNotEmpty() == true) {
                logd(message)
            }
        }

        override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
            onProgress({
                callback?.onProgress(percent, 100)
            })
        }
    }

    private inner class DfuScanListener : ScanListener {
        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            // The flag is cleared at once, so any further results for the same address are
            // ignored.
            if (scanning && dfuDeviceAddress == device.address) {
                //暂停扫描
                scanning = false
                deviceName = device.name
                EasyBLE.getInstance().removeScanListener(this)
                EasyBLE.getInstance().stopScan()
                // deviceName is set just before this call, so the initiator receives the name the
                // scan reported.
                startDfu()
            }
        }

        override fun onScanError(errorCode: Int, errorMsg: String) {

        }

        override fun onScanStart() {

        }

        override fun onScanStop() {
            //仍在查找DFU设备时，1秒后重新开启扫描
            if (scanning) {
                // Keeps the search going in one-second steps until a match clears scanning or
                // stopDfuService does.
                mainHandler.postDelayed({ EasyBLE.getInstance().startScan() }, 1000)
            }

        }
    }
}
