/*
 * Runs a firmware update over Bluetooth LE through a separate OTA adapter. doStart releases the
 * app's own EasyBLE connection and picks the address, and startOta reads the firmware bytes and
 * passes them to the adapter along with a BrOtaCallback. The callback relays progress, success and
 * failure to the base updater. It also forwards raw characteristic events to callbacks that accept
 * them. A 20-second timeout is armed after the transfer starts and is cancelled by the first
 * progress report.
 */
package com.telnevia.lib.gimbal.ble.ota.bairui

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import cn.wandersnail.ble.EasyBLE
import com.telnevia.lib.gimbal.ble.R
import com.telnevia.lib.gimbal.ble.ota.BaseBleUpdater
import com.telnevia.lib.gimbal.ble.ota.OtaIncludeOriginDataCallback
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.ota.BaseUpdater
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.io.IOException
import java.util.UUID

/**
 * 百瑞升级
 */
class BaiRuiUpdater(context: Context, device: GimbalDevice, firmware: Firmware) :
    BaseBleUpdater(context, device, firmware) {
    private var bleAdapter: BleBaseAdapter? = null
    private val otaCallback = BrOtaCallback()
    private val timeoutRunnable = Runnable { onTimeout(context) }
    private fun startOta(address: String) {
        // The adapter obtained with a null context is released before a context-bound adapter is
        // created for this run.
        bleAdapter = BleBaseAdapter.create(null)
        bleAdapter?.release()
        bleAdapter = BleBaseAdapter.create(context)
        // A missing Bluetooth adapter also yields null here, which is reported as the same
        // failure.
        val bluetoothDevice = EasyBLE.getInstance().bluetoothAdapter?.getRemoteDevice(address)
        if (bluetoothDevice == null) {
            onFail(context.getString(R.string.bt_adapter_null))
        } else {
            val device = MyBluetoothDevice(bluetoothDevice)
            device.mode = MyBluetoothDevice.OTA_CONNECT_MODE
            // Starts empty so that a null stream from openInputStream, which skips the use block,
            // is caught by the isEmpty check below.
            var data = ByteArray(0)
            try {
                context.contentResolver.openInputStream(firmware.uri)?.use { inputStream ->
                    data = inputStream.readBytes()
                }
            } catch (e: IOException) {
                // Read errors also pass a fail type string, not only the message.
                onFail(BaseUpdater.getFailTypeString(context, 2), context.getString(R.string.firmware_not_exists))
                return
            }
            if (data.isEmpty()) {
                onFail(context.getString(R.string.firmware_data_extraction_error))
                return
            }
            state = 1
            postToMain {
                callback?.onStart()
            }
            bleAdapter!!.startUpdate(device, data, otaCallback)
            // If no progress arrives within 20000 ms, onTimeout fails the update; onOTAProgress
            // removes this runnable.
            handler?.postDelayed(timeoutRunnable, 20000L)
        }
    }

    /**
     * Exceptions from close are swallowed so that cancel and the OTA callbacks always continue
     * past it.
     */
    private fun closeAdapter() {
        try {
            bleAdapter?.close()
        } catch (ignore: Exception) {
        }
    }

    override fun cancel() {
        super.cancel()
        closeAdapter()
    }

    override fun doStart() {
        state = STATE_PREPARING // makes failures before the transfer reported (onFail ignores an idle updater)
        var address: String
        // A device already in OTA mode only needs its EasyBLE connection released. Otherwise a
        // live connection that exposes the ff10 service is required, and it is released before its
        // address is passed on.
        if (bleDevice.otaMode) {
            EasyBLE.getInstance().releaseConnection(bleDevice)
            address = bleDevice.address
        } else {
            val connection = EasyBLE.getInstance().getConnection(bleDevice)
            if (connection != null) {
                val service = connection.getService(UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb"))
                if (service != null) {
                    logd(context.getString(R.string.app_disconnect_switch_to_bairui_connection))
                    connection.release()
                    address = connection.device.address
                } else {
                    onFail(context.getString(R.string.no_ota_service_found))
                    return
                }
            } else {
                onFail(context.getString(R.string.dev_disconnected))
                return
            }
        }
        startOta(address)
    }

    override fun onDataReceive(data: ByteArray) {
    }

    /**
     * The adapter is released before the base class so that no adapter outlives the updater.
     */
    override fun release() {
        bleAdapter?.release()
        bleAdapter = null
        super.release()
    }

    override fun updateProgressToComplete() {
    }

    /**
     * Translates adapter events into base updater calls.
     */
    inner class BrOtaCallback : BluetoothIBridgeOTA.Callback {
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            // Copied to a local so the type check can smart-cast it.
            val callback = callback
            if (callback is OtaIncludeOriginDataCallback) {
                callback.onCharacteristicChanged(gatt, characteristic)
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            val callback = callback
            if (callback is OtaIncludeOriginDataCallback) {
                callback.onCharacteristicWrite(gatt, characteristic, status)
            }
        }

        override fun onConnect() {
            postToMain {
            }
        }

        override fun onDisconnect() {
            postToMain {
            }
        }

        /**
         * Reports only while isUpdating, so a failure after a cancel or a completion is not
         * reported again.
         */
        override fun onOTAFail(code: Int) {
            closeAdapter()
            if (isUpdating) {
                onFail("errorCode=$code")
            }
        }

        /**
         * Progress is reported as a count out of 100, so 42 becomes onProgress(42, 100).
         */
        override fun onOTAProgress(progress: Int) {
            handler?.removeCallbacks(timeoutRunnable)
            onProgress({ callback?.onProgress(progress, 100) })
        }

        /**
         * Progress is forced to 100/100 before completion, since the last adapter report may be
         * lower.
         */
        override fun onOTASuccess() {
            postToMain { callback?.onProgress(100, 100) }
            onCompleted()
            closeAdapter()
        }

        override fun onServiceDiscover() {
            logd(context.getString(R.string.successfully_discovered_ota_service))
        }
    }

    private fun onTimeout(context: Context) {
        onFail(context.getString(R.string.ota_timeout_and_exit))
    }

}
