/*
 * Runs an over-the-air firmware update in which the device is sent a download link instead of the
 * image itself. The steps are a state machine on the inherited state field. First it queries the
 * Bluetooth board version and sends the URL, both in state 14. After the URL reply it moves to
 * state 17 and asks the callback to configure Wi-Fi. It then checks the reported Wi-Fi state,
 * sends the start command (state 1) and follows progress reports (state 13) until a result or
 * error arrives. Each request arms a timeout on the shared handler, and the matching response
 * cancels it.
 */
package com.telnevia.lib.gimbal.ota

import android.content.Context
import cn.wandersnail.commons.util.StringUtils
import com.telnevia.lib.gimbal.data.KeyboardWifiState
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * 通过发送下载链接进行升级
 */
class BeforeAkSendUrlUpdater(
        context: Context,
        device: GimbalDevice,
        firmware: Firmware
) : BaseSendUrlUpdater(context, device, firmware) {

    /**
     * Last percentage from response 75; doStart sets it to 0 and a successful result forces it to
     * 100.
     */
    private var progress = 0
    private val bluetoothVersionTimeoutRunnable = Runnable {
        logAndRetry("蓝牙板版本号应答超时") {
            queryBluetoothVersion()
        }
    }

    private val downloadUrlTimeoutRunnable = Runnable {
        logAndRetry("下载链接应答超时") {
            sendDownloadUrl()
        }
    }

    override fun onDataChannelOpen() {
        // Only state 20 restarts the flow at the version query when the channel opens; in any
        // other state an active update fails.
        if (state == 20) {
            queryBluetoothVersion()
        } else if (isUpdating) {
            onFail("连接断开，并且在不支持继续的状态")
        }
    }

    override fun onDataReceive(data: ByteArray) {
    }

    override fun onDataWrite(success: Boolean, tag: String, data: ByteArray) {
        if (success) {
            // In state 17, a successful write starting with this header sets isWifiConnected and
            // restarts the 20-second Wi-Fi timeout, which lets response 18 be accepted.
            if (state == 17) {
                val hex = StringUtils.toHex(data)
                if (hex.startsWith("A5 5A 04 05")) {
                    isWifiConnected = true
                    handler!!.removeCallbacks(wifiConnectTimeoutTask)
                    handler!!.postDelayed(wifiConnectTimeoutTask, 20000L)
                }
            }
        }
    }

    /**
     * 发送开始升级指令
     */
    private fun sendUpgradeCommand() {
        logd("发送开始升级指令")
        state = 1
        // 120 seconds covers the wait for the first progress report; response 75 replaces this
        // with a 60-second timeout.
        handler!!.postDelayed(progressTimeoutTask, 120000L)
        val builder = communicator.generalRequestBuilder
        builder.addRequest(SetRequest(86, getFirmwareTypeCode()))
        builder.buildAndExecSet()
    }

    private fun getFirmwareTypeCode(): Int {
        // Only gimbal firmware maps to code 2; every other type sends 0.
        return when (firmware.type) {
            Firmware.Type.GIMBAL -> 2
            else -> 0
        }
    }

    private fun queryBluetoothVersion() {
        logd("查询蓝牙板版本号")
        state = 14
        handler!!.postDelayed(bluetoothVersionTimeoutRunnable, requestTimeoutMillis.toLong())
        val builder = communicator.generalRequestBuilder
        builder.addRequest(GetRequest(35))
        builder.buildAndExecGet()
    }

    /**
     * 发送下载链接
     */
    private fun sendDownloadUrl() {
        logd("发送下载链接：$url")
        handler!!.postDelayed(downloadUrlTimeoutRunnable, requestTimeoutMillis.toLong())
        val builder = communicator.generalRequestBuilder
        builder.addRequest(SetRequest(37, url))
        builder.buildAndExecSet()
    }

    override fun onResponse(event: ResponseEvent) {
        if (event.result) {
            when (event.requestId) {
                // Accepted only in state 17, after the Wi-Fi write was seen and with respType 0.
                // Clearing the flag first makes a repeated response fall through. The local state
                // below shadows the field.
                18 -> if (state == 17 && isWifiConnected && event.respType == 0) {
                    isWifiConnected = false
                    handler!!.removeCallbacks(wifiConnectTimeoutTask)
                    val state = event.data as KeyboardWifiState
                    // Any other Wi-Fi state fails the update.
                    if (state.state == 1) {
                        handler!!.postDelayed({ sendUpgradeCommand() }, 2000L)
                    } else {
                        onFail("WiFi连接失败")
                    }
                }
                35 -> {
                    logi("应答：蓝牙板版本号：${event.data}")
                    if (state == 14) {
                        retryCount = 0
                        handler!!.removeCallbacks(bluetoothVersionTimeoutRunnable)
                        // State stays 14 here, so the reply to request 37 still passes its state
                        // check.
                        sendDownloadUrl()
                    }
                }
                37 -> {
                    logi("应答：收到下载链接")
                    if (state == 14) {
                        state = 17
                        retryCount = 0
                        handler!!.removeCallbacks(downloadUrlTimeoutRunnable)
                        // The Wi-Fi prompt is sent only when the callback implements
                        // SendUrlUpdater.Callback; otherwise nothing asks for it.
                        if (callback is SendUrlUpdater.Callback) {
                            postToMain {
                                (callback as SendUrlUpdater.Callback).onConfigureWifiRequired()
                            }
                        }
                    }
                }
                // Every report pushes the timeout another 60 seconds ahead, so it fires only after
                // a minute without progress.
                75 -> if (state == 1 || state == 13) {
                    state = 13
                    handler!!.removeCallbacks(progressTimeoutTask)
                    handler!!.postDelayed(progressTimeoutTask, 60000L)
                    retryCount = 0
                    progress = event.data as Int
                    notifyProgressChanged()
                }
                // Ignored in states 2 and 3. Progress 100 counts as success even with a bad code:
                // code 0 after progress 100 completes, while code 0 at progress 95 fails.
                76 -> if (2 != state && 3 != state) {
                    val resultCode = event.data as Int
                    if (progress < 100 && resultCode != 1) {
                        onFail("结果码=$resultCode")
                    } else {
                        progress = 100
                        onCompleted()
                    }
                }
                // Error reports end the update only in states 1 and 13.
                74 -> if (state == 1 || state == 13) {
                    retryCount = 0
                    onFail("错误码=${event.data}")
                }
            }
        }
    }

    override fun updateProgressToComplete() {
        notifyProgressChanged()
    }

    private fun notifyProgressChanged() {
        onProgress({
            callback?.onProgress(progress, 100)
        })
    }

    override fun doStart() {
        isWifiConnected = false
        // An empty URL fails with fail type 8 before progress or state is reset.
        if (url.isEmpty()) {
            onFail(getFailTypeString(context, 8))
            return
        }
        progress = 0
        reset()
        // Connection state 2 goes straight to the version query. Any other state connects first,
        // using the connection map entry for this device id.
        if (device.gimbalConnectionState != 2) {
            connectDevice(gimbal.connectionMap[device.id])
        } else {
            queryBluetoothVersion()
        }
        postToMain {
            callback?.onStart()
        }
    }
}
