/*
 * Drives a firmware update in which the device downloads the image itself from a URL, as a state
 * machine keyed on the numeric state field. doStart connects the device if needed and asks whether
 * WiFi upgrade is supported (state 14). After the host configures WiFi and the device reports a
 * connection, it sends the start command (state 1), then the URL (state 12), then tracks progress
 * pushes (state 13) until finishing (state 4) and the completion reply. Incoming bytes pass
 * through a CmdSplitter, and SplitCallback dispatches each parsed Cmd by cmdId, acting on a reply
 * only when state matches the step that sent it. Each send posts a timeout Runnable on handler
 * that its reply removes; timeouts go to logAndRetry, while the finishing timeout fails the
 * update.
 */
package com.telnevia.lib.gimbal.ota

import android.content.Context
import cn.wandersnail.commons.util.StringUtils
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.parse.Cmd
import com.telnevia.lib.gimbal.parse.CmdSplitter
import com.telnevia.lib.gimbal.parse.Splitter
import com.telnevia.lib.gimbal.request.CommandRequest
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import com.telnevia.lib.gimbal.util.ByteConverter
import kotlin.text.Charsets

/**
 * 发送下载链接方式的远程升级，包括AI模组
 */
internal class AkSendUrlUpdater(context: Context, device: GimbalDevice, firmware: Firmware): BaseSendUrlUpdater(context, device, firmware) {
    /**
     * Number of devices the download covers, taken from byte 1 of each cmd 67 push; it scales the
     * total so updateProgressToComplete reports the same range as those pushes.
     */
    private var deviceCount = 1
    private val packetBuilder = CommandRequest()
    /**
     * Raw bytes from onDataReceive are queued here, and each frame the splitter assembles arrives
     * in SplitCallback.onSuccess.
     */
    private val parser = CmdSplitter(gimbal, gimbal.executorService).apply { setCallback(SplitCallback()) }

    private fun notifyDeviceUpdating(type: Firmware.Type, progress: Int) {
        callback?.onDeviceUpdating(type, progress)
    }

    private fun sendIsSupportQuery() {
        logd("查询是否支持WIFI升级")
        // State 14 must be set before sending, because the cmd 65 reply, the WiFi acks (cmd 12 and
        // 13) and the WiFi status push (cmd 4) are all ignored unless state is 14.
        state = 14
        handler!!.postDelayed(isSupportUpgradeRespTimeoutRunnable, requestTimeoutMillis.toLong())
        communicator.generalRequestBuilder.apply {
            addRequest(GetRequest(65, firmware.type))
            buildAndExecGet()
        }
    }

    private val isSupportUpgradeRespTimeoutRunnable = Runnable {
        onIsSupportTimeout()
    }

    /**
     * The resend is handed to logAndRetry as a lambda rather than called directly.
     */
    private fun onIsSupportTimeout() {
        logAndRetry("是否支持wifi升级应答超时") { retryIsSupportQuery() }
    }

    private fun retryIsSupportQuery() {
        sendIsSupportQuery()
    }

    private fun sendStartUpgrade() {
        logd("发送开始升级指令")
        state = 1
        handler!!.postDelayed(startRespTimeoutRunnable, requestTimeoutMillis.toLong())
        // The payload is the firmware type byte followed by two zero bytes; the reply arrives as
        // cmd 16 and is only handled while state is 1.
        val packet = packetBuilder.buildPacket(6, 1, 16, 0, *byteArrayOf(firmware.type.value.toByte(), 0x00, 0x00))
        gimbal.availableCommunicatorHolder?.write(ByteConverter.createWriteTag(16, -1, 1), device, *packet)
    }

    private val startRespTimeoutRunnable = Runnable {
        onStartTimeout()
    }

    private fun onStartTimeout() {
        logAndRetry("开始应答超时") { retryStartUpgrade() }
    }

    /**
     * 发送下载链接
     */
    private fun sendDownloadUrl() {
        logd("发送下载链接：$url")
        state = 12
        handler!!.postDelayed(downloadUrlRespTimeoutRunnable, requestTimeoutMillis.toLong())
        // The URL travels as its UTF-8 bytes in a single cmd 66 packet; a non-zero code in the cmd
        // 66 reply resends it while retries are allowed.
        val data = url.toByteArray(Charsets.UTF_8)
        val request = packetBuilder.buildPacket(6, 1, 66, 0, *data)
        gimbal.availableCommunicatorHolder?.write(ByteConverter.createWriteTag(66, -1, 2), device, *request)
    }

    private val downloadUrlRespTimeoutRunnable = Runnable {
        onDownloadUrlTimeout()
    }

    private fun onDownloadUrlTimeout() {
        logAndRetry("下载链接应答超时") { retryDownloadUrl() }
    }

    /**
     * Posted when finishing begins and removed only by a cmd 58 reply, so if completion is not
     * reported within finishingTimeoutMillis the update fails with fail type 9.
     */
    private val finishingTimeoutRunnable = Runnable {
        onFail(BaseUpdater.getFailTypeString(context, 9))
    }

    private fun retryDownloadUrl() {
        sendDownloadUrl()
    }

    private fun retryStartUpgrade() {
        sendStartUpgrade()
    }

    override fun doStart() {
        // An empty URL fails before any reset or onStart callback happens.
        if (url.isEmpty()) {
            onFail(BaseUpdater.getFailTypeString(context, 8))
            return
        }
        reset()
        setWifiConnected(false)
        logd("固件类型：${firmware.type.descriptionCn}")
        postToMain {
            callback?.onStart()
        }
        // Connection state 2 counts as already connected; otherwise the query waits for the
        // channel to open, where onDataChannelOpen sends it only if state is 20.
        if (device.gimbalConnectionState != 2) {
            val connection = gimbal.connectionMap[device.id]
            connectDevice(connection)
        } else {
            sendIsSupportQuery()
        }
    }

    override fun onDataChannelOpen() {
        if (state == 20) {
            sendIsSupportQuery()
        } else if (isUpdating) {
            // A channel that reopens while isUpdating is true and state is not 20 ends the update
            // instead of resuming it.
            onFail("连接断开，并且在不支持继续的状态")
        }
    }

    override fun onDataReceive(data: ByteArray) {
        parser.enqueue(data)
    }

    override fun release() {
        super.release()
        // Clearing the queue after super.release drops unparsed bytes, so no queued frame reaches
        // SplitCallback after release.
        parser.clearQueue()
    }

    override fun updateProgressToComplete() {
        postToMain {
            // Uses the multi-device scale of the cmd 67 pushes, so with deviceCount 3 it reports
            // 300 of 300.
            callback?.onProgress(deviceCount * 100, deviceCount * 100)
        }
    }

    private fun postRetryStartUpgradeHelper(): Runnable {
        return Runnable {
            retryStartUpgrade()
        }
    }

    inner class SplitCallback: Splitter.SplitterCallback<Cmd> {
        override fun onSuccess(cmd: Cmd) {
            try {
                when(cmd.cmdId) {
                    16 -> {
                        // 应答：开始升级
                        logi("应答：开始升级，code=${cmd.data[0]}")
                        if (1 == state) {
                            handler!!.removeCallbacks(startRespTimeoutRunnable)
                            // Code 0 accepts the start: the retry counter is cleared and the URL
                            // is sent; any other code resends the start command while retryAllowed
                            // permits.
                            if (cmd.data[0].toInt() == 0) {
                                retryCount = 0
                                retryDownloadUrl()
                            } else {
                                // 继续重试
                                if (retryAllowed()) {
                                    retryStartUpgrade()
                                }
                            }
                        }
                    }
                    12 -> {
                        if (14 == state) {
                            logi("应答：设置WiFi名称${if (cmd.data[0].toInt() != 0) "失败" else "成功"}")
                        }
                    }
                    13 -> {
                        // Only a successful password ack arms the WiFi wait. The flag set here is
                        // what cmd 4 checks, and removing before posting keeps a single 20 s
                        // wifiConnectTimeoutTask pending.
                        if (14 == state && cmd.data[0].toInt() == 0) {
                            logi("应答：设置WiFi密码${if (cmd.data[0].toInt() != 0) "失败" else "成功"}")
                            logd("等待WiFi连接状态推送...")
                            setWifiConnected(true)
                            handler!!.removeCallbacks(wifiConnectTimeoutTask)
                            handler!!.postDelayed(wifiConnectTimeoutTask, 20000L)
                        }
                    }
                    66 -> {
                        // 应答：下载链接
                        logi("应答：下载链接，code=${cmd.data[0]}")
                        if (12 == state) {
                            handler!!.removeCallbacks(downloadUrlRespTimeoutRunnable)
                            if (cmd.data[0].toInt() == 0) {
                                retryCount = 0
                                state = 13
                                // Once the URL is accepted, the first progress push gets four
                                // request timeouts; each later push re-arms a 30 s window.
                                handler!!.postDelayed(progressTimeoutRunnable, requestTimeoutMillis * 4L)
                            } else {
                                // 继续重试
                                if (retryAllowed()) {
                                    retryDownloadUrl()
                                }
                            }
                        }
                    }
                    67 -> {
                        // 设备推送：下载进度
                        if (13 == state) {
                            handler!!.removeCallbacks(progressTimeoutRunnable)
                            // Bytes 3 and 4 hold the current device's percent, byte 0 counts
                            // finished devices, byte 1 is the device total, and byte 2 is a code
                            // where 0 continues and any other value fails with that code.
                            val value = ByteConverter.bytesToInt(false, byteArrayOf(cmd.data[3], cmd.data[4]))
                            val completedCount = cmd.data[0]
                            deviceCount = cmd.data[1].toInt()
                            if (cmd.data[2].toInt() == 0) {
                                retryCount = 0
                                val total = deviceCount * 100
                                // Overall progress is finished devices times 100 plus the current
                                // percent, out of deviceCount times 100: with 2 devices, 1 done
                                // and 40 percent, it reports 140 of 200.
                                onProgress({
                                    callback?.onProgress(completedCount * 100 + value, total)
                                })
                                // Finishing starts only when the current device reaches 100 and
                                // it is the last device to download.
                                if (value >= 100 && completedCount + 1 >= deviceCount) {
                                    logd("正在等待完成...")
                                    // Moving to state 4 stops further cmd 67 pushes from being
                                    // handled, and the return skips re-arming the progress
                                    // timeout.
                                    state = 4
                                    postToMain {
                                        callback?.onFinishing()
                                    }
                                    handler!!.postDelayed(finishingTimeoutRunnable, finishingTimeoutMillis)
                                    return
                                }
                                handler!!.postDelayed(progressTimeoutRunnable, 30000L)
                                return
                            }
                            onFail(cmd.data[2].toInt(), "错误码=${cmd.data[2]}")
                        }
                    }
                    65 -> {
                        // 应答：是否支持WIFI升级
                        if (14 == state) {
                            logi("应答：是否支持WIFI升级，${if (cmd.data[0].toInt() == 0) "支持" else "不支持"}")
                            handler!!.removeCallbacks(isSupportUpgradeRespTimeoutRunnable)
                            if (cmd.data[0].toInt() == 0) {
                                // Support code 0 sends SetRequest 66 and, if the callback is a
                                // SendUrlUpdater.Callback, asks the host on the main thread to
                                // configure WiFi; the WiFi acks then arrive as cmd 12 and 13.
                                communicator.generalRequestBuilder
                                    .apply {
                                        addRequest(SetRequest(66))
                                        buildAndExecSet()
                                    }
                                if (callback is SendUrlUpdater.Callback) {
                                    postToMain {
                                        (callback as SendUrlUpdater.Callback).onConfigureWifiRequired()
                                    }
                                }
                            } else {
                                // 设备不支持wifi升级
                                onFail(BaseUpdater.getFailTypeString(context, 10))
                            }
                        }
                    }
                    132 -> {
                        // 设备推送：升级进度
                        if (cmd.data.size >= 3) {
                            handler!!.removeCallbacks(progressTimeoutRunnable)
                            logi("设备推送：升级进度=${cmd.data[2]}")
                            val progress = cmd.data[2].toInt()
                            // A byte 1 equal to 17 reports the AI module as the part being
                            // upgraded; other values report the firmware's own type.
                            val currentUpgradingType = if (cmd.data[1].toInt() == 17) Firmware.Type.AI_MODULE else firmware.type
                            handler!!.postDelayed(progressTimeoutRunnable, 1000 * 30L)
                            onProgress({
                                // Unlike cmd 67, this reports byte 2 on a 0 to 100 scale with no
                                // device count.
                                callback?.onProgress(cmd.data[2].toInt(), 100)
                            })
                            notifyDeviceUpdating(currentUpgradingType, progress)
                            if (cmd.data[2] >= 100) {
                                state = 4
                            }
                        } else {
                            logi("设备推送：升级进度")
                        }
                        // Reaching 100 percent, or any cmd 132 push while state is already 4,
                        // cancels the progress timeout and restarts the finishing timeout.
                        if (state != 4) return
                        handler!!.removeCallbacks(progressTimeoutRunnable)
                        postToMain {
                            callback?.onFinishing()
                        }
                        handler!!.postDelayed(finishingTimeoutRunnable, finishingTimeoutMillis)
                        // removeCallbacks drops every pending copy, so exactly one finishing
                        // timeout stays queued and repeated pushes restart its window instead of
                        // stacking copies.
                        handler!!.removeCallbacks(finishingTimeoutRunnable)
                        handler!!.postDelayed(finishingTimeoutRunnable, finishingTimeoutMillis)
                    }
                    58 -> {
                        // 应答：升级完成
                        logi("应答：升级完成")
                        handler!!.removeCallbacks(finishingTimeoutRunnable)
                        // The completion reply is not reported when state is 2 or 3.
                        if (2 != state && 3 != state) {
                            onCompleted()
                        }
                    }
                    4 -> {
                        // 设备推送：WiFi连接状态
                        if (14 == state && isWifiConnected() && cmd.cmdType == 0x0) {
                            setWifiConnected(false)
                            handler!!.removeCallbacks(wifiConnectTimeoutTask)
                            // Status 1 means connected, and the start command follows 2 s later
                            // through a fresh Runnable; any other status fails the update.
                            if (cmd.data[0].toInt() == 1) {
                                logi("应答：WiFi连接成功")
                                handler!!.postDelayed(postRetryStartUpgradeHelper(), 2000L)
                            } else {
                                logi("应答：WiFi连接失败")
                                onFail("WiFi连接失败")
                            }
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading a frame, such as a payload shorter than the bytes
                // indexed, is logged with the raw frame in hex, and the frame is dropped.
                loge("解析异常: ${e.message}, 数据：${StringUtils.toHex(cmd.originCmd)}")
            }
        }

        override fun onError(error: String) {
            loge(error)
        }
    }
}
