/*
 * Turns raw gimbal data for one device into cached state and response events, with subclasses
 * supplying parseData. onData drops empty input and passes the rest to parseData. Subclasses
 * report results through getResponseEvent and notifyResponseEvent, which finish the pending
 * request before telling observers. attach registers this parser in the Gimbal in place of any
 * earlier one for the same device and, over BLE, reads the firmware info characteristic into the
 * cache.
 */
package com.telnevia.lib.gimbal.parse

import androidx.annotation.CallSuper

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.State
import com.telnevia.lib.gimbal.data.ZoomState
import com.telnevia.lib.gimbal.entity.Cache
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.entity.UpdateModes
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.BleExternalRequester
import com.telnevia.lib.gimbal.request.GimbalRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteUtil

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class Parser(protected val gimbal: Gimbal, val device: GimbalDevice) {
    companion object {
        val executor: ExecutorService = Executors.newCachedThreadPool()

        // Reads gimbal/keyboard firmware versions and update modes from the firmware info characteristic
        private fun applyFirmwareInfo(parser: Parser, info: ByteArray?) {
            try {
                if (info == null) {
                    return
                }
                // Bytes 0 and 1 give the gimbal version. A value above 9999 throws, so the
                // keyboard version and update modes are skipped and only the log entry remains. An
                // array shorter than 8 bytes also ends in the catch below, after any entries
                // already written.
                var version = ByteUtil.bytesToInt(false, byteArrayOf(info[0], info[1]))
                if (version <= 9999) {
                    parser.cache.setFirmwareVersion(FirmwareVersion(Firmware.Type.GIMBAL, version))
                } else {
                    throw Exception()
                }
                version = ByteUtil.bytesToInt(false, byteArrayOf(info[2], info[3]))
                parser.cache.setFirmwareVersion(FirmwareVersion(Firmware.Type.KEYBOARD, version))
                if (parser.cache.updateModes == null) {
                    parser.cache.updateModes = UpdateModes()
                }
                // Bytes 5 and 7 are stored as update modes 4 and 5, and bytes 4 and 6 are not
                // read.
                parser.cache.updateModes!!.put(4, byteArrayOf(info[5]))
                parser.cache.updateModes!!.put(5, byteArrayOf(info[7]))
            } catch (e: Throwable) {
                parser.gimbal.logger.log(6, "能力特征值[347f7608]解析异常", e)
            }
        }
    }

    private var zoomMode = 0
    private val zoomCache = ArrayList<Int>()
    val state = State()
    var cache = Cache(device)
        protected set

    protected fun getResponseEvent(task: GimbalRequest, data: Any? = null): ResponseEvent {
        return ResponseEvent(
            device,
            task.requestTag(),
            task.responseType(),
            if (task.isSet) 1 else 2,
            true,
            data
        )
    }

    private fun completeTask(task: GimbalRequest?) {
        // Unsolicited data arrives with a null task, and then no request is finished.
        if (task != null) {
            gimbal.requestProcessor.finishRequest(true)
        }
    }

    protected fun notifyResponseEvent(task: GimbalRequest?, event: ResponseEvent) {
        completeTask(task)
        gimbal.internalObservable.notifyEvent(event)
    }

    fun onData(channel: String, data: ByteArray) {
        if (data.size <= 0) {
            return
        }
        parseData(channel, data)
    }

    protected fun updateZoomState(zoomState: Int, type: Int): Boolean {
        // Keeps a rolling window of the latest 10 readings. The last three readings decide the
        // mode when they agree. Otherwise the more common of 1 and 2 in the window wins, with ties
        // going to 2. Example: the window [1,1,2,1] has the last three [1,2,1], which disagree, so
        // the count of 3 to 1 picks mode 1.
        zoomCache.add(zoomState)
        if (zoomCache.size > 10) {
            zoomCache.removeAt(0)
        }
        val size = zoomCache.size
        var newZoomMode = -1
        var boomCount = 0
        var telCount = 0
        for (i in 0 until size) {
            val it = zoomCache[i]
            if (i >= size - 3 && newZoomMode != -2) {
                if (newZoomMode != -1 && newZoomMode != it) {
                    newZoomMode = -2
                } else {
                    newZoomMode = it
                }
            }

            when (it) {
                1 -> boomCount++
                2 -> telCount++
            }
        }
        if (newZoomMode < 0) {
            newZoomMode = if (boomCount > telCount) {
                1
            } else {
                2
            }
        }
        // Returns true without an event only while both the stored mode and the new mode are 0.
        // Any other result sends a zoom event, even when the mode is unchanged, and stores the new
        // mode.
        return if (zoomMode == 0 && newZoomMode == zoomMode) {
            true
        } else {
            val zoomEvent = ResponseEvent(
                device,
                40,
                0,
                ZoomState(newZoomMode, type)
            )
            gimbal.internalObservable.notifyEvent(zoomEvent)
            zoomMode = newZoomMode;
            false
        }
    }

    /**
     * 重置缓存
     */
    fun resetCache() {
        cache = Cache(device)
    }

    protected abstract fun parseData(gimbalId: String, data: ByteArray)
    fun attach() {
        // The old parser is removed before this one is added. Its detach removes by the same
        // device id, so adding this parser first would let that call unregister it.
        val prevParser = gimbal.removeParser(device.getId())
        prevParser?.detach()
        gimbal.addParser(this)
        gimbal.availableCommunicatorHolder?.communicator?.externalRequester()?.let {
            if (it is BleExternalRequester) {
                it.readFirmwareInfoCharacteristic(device) { info -> applyFirmwareInfo(this@Parser, info) }
            }
        }
    }

    /**
     * Subclasses that override detach must call super so the parser leaves the Gimbal's registry.
     */
    @CallSuper
    open fun detach() {
        gimbal.removeParser(device.getId())
    }

}
