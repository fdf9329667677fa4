package com.telnevia.lib.gimbal.ble.ota

import android.content.Context
import com.telnevia.lib.gimbal.callback.BoolCallback
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

/**
 * BLE OTA（ELET）升级，升级模式0
 *
 * Nothing in the code base shows the ELET OTA exchange itself, so this updater does what needs no
 * vendor knowledge: it sends the firmware file as it is over the device's write characteristic through
 * the library's data writer, one block of [packageSize] bytes at a time, the next block only after the
 * previous write was confirmed, and reports progress in bytes. It succeeds when every block was written.
 * A failed write is retried up to [MAX_RETRIES] times; a write without result within
 * [requestTimeoutMillis], or a lost connection, fails the update.
 */
open class BleUpdater(context: Context, device: GimbalDevice, firmware: Firmware) :
    BaseBleUpdater(context, device, firmware) {
    private var firmwareData = ByteArray(0)
    private var offset = 0
    private var retries = 0
    private var sending = false
    private val writeTimeoutRunnable = Runnable {
        onFail(FAIL_TYPE_NO_RESPONSE_TIMES_LIMIT, getFailTypeString(context, FAIL_TYPE_NO_RESPONSE_TIMES_LIMIT))
    }

    override fun doStart() {
        state = STATE_PREPARING
        val bytes = try {
            openFirmwareInputStream()?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        }
        if (bytes == null || bytes.isEmpty()) {
            onFail(FAIL_TYPE_FIRMWARE_FILE_VERIFY_ERROR, getFailTypeString(context, FAIL_TYPE_FIRMWARE_FILE_VERIFY_ERROR))
            return
        }
        if (bleDevice.gimbalConnectionState != 2) {
            onFail(FAIL_TYPE_CANNOT_CONNECT, getFailTypeString(context, FAIL_TYPE_CANNOT_CONNECT))
            return
        }
        firmwareData = bytes
        offset = 0
        retries = 0
        sending = true
        state = STATE_SEND_BLOCK
        postToMain { callback?.onStart() }
        writeBlock()
    }

    private fun writeBlock() {
        val writer = gimbal.availableCommunicatorHolder?.communicator?.dataWriter()
        if (writer == null) {
            onFail(FAIL_TYPE_CANNOT_CONNECT, getFailTypeString(context, FAIL_TYPE_CANNOT_CONNECT))
            return
        }
        val end = min(offset + max(packageSize, 1), firmwareData.size)
        handler?.postDelayed(writeTimeoutRunnable, requestTimeoutMillis.toLong())
        writer.write("ble_ota_$offset", device, firmwareData.copyOfRange(offset, end), object : BoolCallback {
            override fun onCall(success: Boolean) {
                handler?.post { onBlockWritten(success, end) }
            }
        })
    }

    private fun onBlockWritten(success: Boolean, end: Int) {
        if (!sending || !isUpdating) {
            return
        }
        handler?.removeCallbacks(writeTimeoutRunnable)
        if (!success) {
            if (++retries > MAX_RETRIES) {
                sending = false
                onFail(FAIL_TYPE_NO_RESPONSE_TIMES_LIMIT, getFailTypeString(context, FAIL_TYPE_NO_RESPONSE_TIMES_LIMIT))
            } else {
                writeBlock()
            }
            return
        }
        retries = 0
        offset = end
        onProgress({ callback?.onProgress(end, firmwareData.size) })
        if (offset >= firmwareData.size) {
            sending = false
            onCompleted()
        } else {
            writeBlock()
        }
    }

    override fun onConnectionStateChange(state: Int) {
        // Only a disconnect during this updater's own transfer fails it; subclasses that release the
        // connection on purpose are not affected.
        if (sending && state != 2) {
            sending = false
            onFail(FAIL_TYPE_CANNOT_CONNECT, getFailTypeString(context, FAIL_TYPE_CANNOT_CONNECT))
        }
    }

    override fun onDataReceive(data: ByteArray) {
        // The device's answers during an ELET OTA are not known; they are only logged.
        logv("BLE OTA: ${data.size} bytes received")
    }

    override fun updateProgressToComplete() {
        val total = firmwareData.size
        onProgress({ callback?.onProgress(total, total) }, true)
    }

    override fun cancel() {
        sending = false
        super.cancel()
    }

    override fun release() {
        super.release()
        firmwareData = ByteArray(0)
    }

    companion object {
        const val MAX_RETRIES = 3
    }
}
