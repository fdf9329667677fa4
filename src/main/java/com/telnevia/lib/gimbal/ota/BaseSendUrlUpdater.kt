/*
 * Base for updaters that give the device a firmware URL instead of sending the file. It normalizes
 * the URL, counts retries against MAX_RETRY_COUNT, and offers Runnables for Wi-Fi connect and
 * progress timeouts that subclasses schedule themselves. Each retryAllowed call uses up one
 * attempt and fails the update once the limit is reached.
 */
package com.telnevia.lib.gimbal.ota

import android.content.Context

import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.transport.GimbalConnection
import com.telnevia.lib.gimbal.transport.GimbalDevice

abstract class BaseSendUrlUpdater(context: Context, device: GimbalDevice, firmware: Firmware): BaseUpdater(context, device, firmware), SendUrlUpdater {
    companion object {
        const val MAX_RETRY_COUNT = 5//最多重试5次
    }

    // Protected so the subclasses can use the property forms.
    protected val url: String
    protected var retryCount: Int = 0
    // The JVM names keep the accessors apart from the function forms below.
    @get:JvmName("wifiConnectedFlag")
    @set:JvmName("wifiConnectedFlag")
    protected var isWifiConnected = false

    init {
        url = firmware.url?.replace(":80/", "/") ?: ""
    }

    /**
     * Uses the constructor's context parameter, captured when the Runnable is created.
     */
    protected val wifiConnectTimeoutTask = Runnable { handleWifiConnectTimeout(context) }
    protected val progressTimeoutTask = Runnable { handleProgressTimeout() }
    // Name AkSendUrlUpdater uses for the same task.
    protected val progressTimeoutRunnable get() = progressTimeoutTask


    protected fun connectDevice(connection: GimbalConnection?) {
        state = 20
        if (device.gimbalConnectionState != 4 && connection != null) {
            connection.connect()
        } else {
            gimbal.getAvailableCommunicatorHolder()?.communicator?.createAndConnect(device, true)
        }
    }

    /**
     * The log is written every time, but func runs only while retries remain, and each call uses
     * up one attempt.
     */
    protected fun logAndRetry(log: String, func: () -> Unit) {
        loge(log)
        if (retryAllowed()) {
            func()
        }
    }

    private fun handleWifiConnectTimeout(context: Context) {
        loge("wifi连接超时")
        setWifiConnected(false)
        // While attempts remain, the callback is told on the main thread so it can retry;
        // otherwise the update fails with fail type 11.
        if (retryAllowed()) {
            if (callback is SendUrlUpdater.Callback) {
                postToMain {
                    (callback as SendUrlUpdater.Callback).onWifiConnectTimeout()
                }
            }
        } else {
            onFail(BaseUpdater.getFailTypeString(context, 11))
        }
    }

    private fun handleProgressTimeout() {
            onFail("进度或错误码应答超时")
    }

    protected fun retryAllowed(): Boolean {
        // With MAX_RETRY_COUNT 5, calls one to four return true, and the fifth calls onFail and
        // returns false.
        retryCount++
        //可自行调整最大重试次数
        if (retryCount >= MAX_RETRY_COUNT) {
            onFail(BaseUpdater.getFailTypeString(context, 0))
        }
        return retryCount < MAX_RETRY_COUNT
    }

    protected fun setWifiConnected(connected: Boolean) {
        isWifiConnected = connected
    }

    /**
     * Function form of the flag, kept apart from the property accessors by their JvmName.
     */
    protected fun isWifiConnected() = isWifiConnected
}
