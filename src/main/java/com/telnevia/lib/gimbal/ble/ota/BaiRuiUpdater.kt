/*
 * Upgrades a gimbal's firmware through the bridge library instead of plain EasyBLE writes. If the
 * device is already in OTA mode, the EasyBLE connection is released and the firmware bytes go to
 * the bridge with BrOtaCallback. Otherwise the command is written repeatedly over the live
 * connection until the device disconnects or the timeout passes. The updater then scans for a
 * device named after the original plus "-OTA" and upgrades that device. waitingForOtaMode is
 * shared by doStart, the scan listener and the release path, and callbacks are posted to the main
 * thread.
 */
package com.telnevia.lib.gimbal.ble.ota

import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.wandersnail.ble.ConnectionState
import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EasyBLE
import cn.wandersnail.ble.RequestBuilderFactory
import cn.wandersnail.ble.callback.ScanListener

import com.melratec.bluetooth.ibridge.BluetoothIBridgeDevice
import com.melratec.bluetooth.ibridge.b_2
import com.melratec.bluetooth.ibridge.i_2
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.io.RandomAccessFile
import java.util.UUID

class BaiRuiUpdater(context: Context, device: GimbalDevice, firmware: Firmware) : BleUpdater(context, device, firmware) {

    private var bridge: b_2? = null
    private val enterOtaCommand = "AT+OTA=1\r\n".toByteArray()
    /**
     * Set when the device drops after the command. Cleared by a matching scan result or by
     * releaseOtaResources. It gates both the scan match and the rescan.
     */
    private var waitingForOtaMode = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One instance is reused for every transfer, so each bridge run reports to the same callback.
     */
    private val brCallback = BrOtaCallback()

    override fun doStart() {
        // onFail ignores an idle updater, so the state must be set first for failures before the
        // transfer to be reported.
        state = STATE_PREPARING // makes failures before the transfer reported (onFail ignores an idle updater)
        if (bleDevice.otaMode) {
            EasyBLE.getInstance().releaseConnection(bleDevice)
            startOtaUpgrade(bleDevice.address)
        } else {
            val connection = EasyBLE.getInstance().getConnection(bleDevice)
            if (connection != null) {
                // Without the OTA service, send the command that makes the device enter OTA mode
                if (connection.getService(UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb")) == null) {
                    connection.connectionConfiguration.setAutoReconnect(false)
                    val enterOtaBuilder = RequestBuilderFactory().getWriteCharacteristicBuilder(
                        UUID.fromString(SERVICE_UUID),
                        UUID.fromString(WRITE_CHARACTERISTIC_UUID),
                        enterOtaCommand
                    )
                    // This loop blocks the calling thread with sleeps for up to
                    // OTA_MODE_TIMEOUT_MS.
                    val startTime = System.currentTimeMillis()
                    logd("尝试发指令使设备进入OTA模式")
                    var i = 0
                    while (true) {
                        i++
                        if (i % 10 == 0) {
                            enterOtaBuilder.build().execute(connection)
                        }
                        Thread.sleep(100)
                        if (System.currentTimeMillis() - startTime > OTA_MODE_TIMEOUT_MS) {
                            onFail("进入OTA模式超时")
                            break
                        }
                        // A disconnect counts as success: the device is expected to come back
                        // advertising under an OTA name.
                        if (connection.connectionState == ConnectionState.DISCONNECTED) {
                            connection.release()
                            logd("通常此时设备已关机，将在重新开机后进入OTA模式")
                            waitingForOtaMode = true
                            if (callback is OtaModeRequiredCallback) {
                                mainHandler.post {
                                    (callback as OtaModeRequiredCallback).onOtaModeRequired()
                                }
                            }
                            EasyBLE.getInstance().addScanListener(scanListener)
                            EasyBLE.getInstance().startScan()
                            break
                        }
                    }
                }
            } else {
                onFail("设备未连接")
            }
        }
    }

    /**
     * Incoming data is ignored because the bridge callback reports all progress.
     */
    override fun onDataReceive(data: ByteArray) {

    }

    /**
     * 屏蔽BleUpdater的实现方法
     */
    override fun updateProgressToComplete() {

    }

    /**
     * Besides the base cancel, this stops the scan wait so a late advert cannot start an upgrade.
     */
    override fun cancel() {
        super.cancel()
        releaseOtaResources()
    }

    override fun release() {
        bridge?.m()
        bridge = null
        super.release()
    }

    private fun startOtaUpgrade(address: String) {
        bridge = b_2.a(null)
        bridge?.m()
        bridge = b_2.a(context)
        val btDevice = BluetoothIBridgeDevice.a(address, BluetoothIBridgeDevice.B)
        if (btDevice == null) {
            onFail("无法创建BluetoothIBridgeDevice实例")
            return
        }
        // Throws if the firmware has no file. The whole image is read into memory before the
        // transfer.
        val file = firmware.getFile(context)!!
        val fileData = ByteArray(file.length().toInt())
        try {
            val rf = RandomAccessFile(file, "r")
            rf.use { it.readFully(fileData) }
        } catch (e: Exception) {
            onFail("固件数据提取错误：${e.message}")
            return
        }
        logd("当前为OTA模式，开始升级")
        // Set only after the bridge device and file data exist, so earlier failures are reported
        // under STATE_PREPARING.
        state = 1
        mainHandler.post { callback?.onStart() }
        bridge!!.a(btDevice, fileData, brCallback)
    }

    private fun releaseOtaResources() {
        waitingForOtaMode = false
        EasyBLE.getInstance().removeScanListener(scanListener)
        bridge?.v()
    }

    private inner class BrOtaCallback : i_2.b_2 {
        override fun a() {
            postToMain { callback?.onConnectionStateChange(2) }
        }

        override fun b() {
            postToMain { callback?.onConnectionStateChange(3) }
        }

        override fun c() {
            logd("成功发现OTA服务")
        }

        /**
         * Progress is forced to 100/100 before onCompleted because updateProgressToComplete is
         * overridden to do nothing.
         */
        override fun d() {
            postToMain { callback?.onProgress(100, 100) }
            onCompleted()
            releaseOtaResources()
        }

        override fun a(errorCode: Int) {
            releaseOtaResources()
            // After the resources are released, an error is reported only while isUpdating holds.
            if (isUpdating) {
                onFail("errorCode=$errorCode")
            }
        }

        override fun b(progress: Int) {
            onProgress({
                callback?.onProgress(progress, 100)
            })
        }
    }

    /**
     * A single Runnable instance is reused for every delayed scan restart.
     */
    private object StartScanTask : Runnable {

        override fun run() {
            EasyBLE.getInstance().startScan()
        }
    }

    private val scanListener = object : ScanListener {
        override fun onScanError(errorCode: Int, errorMsg: String) {
        }

        override fun onScanResult(device: Device, isConnectedBySys: Boolean) {
            // The match ignores case. With bleDevice.name "Gimbal", an advert named "gimbal-ota"
            // matches.
            if (waitingForOtaMode && device.name.startsWith("${bleDevice.name}-OTA", true)) {
                waitingForOtaMode = false
                EasyBLE.getInstance().removeScanListener(this)
                EasyBLE.getInstance().stopScan()
                startOtaUpgrade(device.address)
            }
        }

        override fun onScanStart() {
        }

        override fun onScanStop() {
            if (waitingForOtaMode) {
                // Scanning restarts one second after every stop until the flag clears, so the wait
                // has no time limit of its own.
                mainHandler.postDelayed(StartScanTask, 1000)
            }
        }
    }

    companion object {
        private const val SERVICE_UUID = "0000FF80-0000-1000-8000-00805f9b34fb"
        private const val WRITE_CHARACTERISTIC_UUID = "0000FF82-0000-1000-8000-00805f9b34fb"
        private const val OTA_MODE_TIMEOUT_MS = 10000
    }
}
