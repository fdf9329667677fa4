/*
 * Runs the shared lifecycle of a firmware updater bound to one gimbal device and one firmware
 * file. The first start sets up a handler thread, a single-thread log executor and an observer on
 * the gimbal's internal event bus, then runs the subclass's doStart on that thread. The observer
 * filters events to this device and re-posts them onto the handler, so subclass hooks run one at a
 * time with doStart. The integer state field decides whether an update is running; onCompleted,
 * onFail and cancel move it to a terminal value, drop queued handler work and post user callbacks
 * to the main thread. release throws while an update is running.
 */
package com.telnevia.lib.gimbal.ota

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.FileUtils
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.R
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.InternalObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.transport.GimbalDevice
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 升级基类
 *
 */
@Keep
abstract class BaseUpdater(
    context: Context,
    val device: GimbalDevice,
    val firmware: Firmware
) : Updater {
    /**
     * State codes stored in state. Only IDLE, COMPLETED and ABORTED count as not updating in
     * isUpdating; every other value, including ones only subclasses set, means an update is
     * running.
     */
    companion object {
        const val STATE_IDLE = 0
        const val STATE_START = 1
        const val STATE_COMPLETED = 2
        const val STATE_ABORTED = 3
        const val STATE_FINISHING = 4
        const val STATE_SEND_META = 5
        const val STATE_SEND_BLOCK = 6
        const val STATE_PAGE_CHECKOUT = 7
        const val STATE_SWITCH_MCU = 8

        /**
         * 等待发送数据
         */
        const val STATE_WAITING_SEND_DATA = 9

        /**
         * 所有数据发送完成
         */
        const val STATE_SEND_ALL_COMPLETE = 11

        /**
         * 发送升级URL
         */
        const val STATE_SEND_DOWNLOAD_URL = 12
        const val STATE_PROGRESS_OR_ERROR = 13
        const val STATE_PREPARING = 14
        const val STATE_VERIFY = 16
        const val STATE_WAITING_FOR_CONFIGURE_WIFI = 17
        const val STATE_WAITING_FOR_QUERY_SHA256 = 18
        const val STATE_WAITING_FOR_SHA256_VERIFY = 19
        const val STATE_WAITING_FOR_CONNECTION = 20
        const val STATE_PREPARING_SEND_BLOCK = 21

        /**
         * 不支持升级
         */
        const val FAIL_TYPE_UNSUPPORTED_UPDATE = 1

        /**
         * 升级包检查失败
         */
        const val FAIL_TYPE_FIRMWARE_FILE_VERIFY_ERROR = 2

        /**
         * 已发送的长度超出文件长度
         */
        const val FAIL_TYPE_NO_MORE_DATA = 3

        /**
         * 升级类型与固件类型不匹配
         */
        const val FAIL_TYPE_INCONSISTENT_TYPE_AND_FIRMWARE = 4

        /**
         * 固件与产品不匹配
         */
        const val FAIL_TYPE_FIRMWARE_DOES_NOT_MATCH_THE_PRODUCT = 5

        /**
         * 连接中断
         */
        const val FAIL_TYPE_CANNOT_CONNECT = 6

        /**
         * 手动取消
         */
        const val FAIL_TYPE_CANCELED = 7

        /**
         * 无效的URL
         */
        const val FAIL_TYPE_INVALID_URL = 8

        /**
         * 升级完成后，广播部分响应超时失败
         */
        const val FAIL_TYPE_UPDATE_COMPLETE_RESP_TIMEOUT = 9

        /**
         * 不支持通过wifi升级
         */
        const val FAIL_TYPE_UNSUPPORTED_WIFI_UPDATE = 10

        /**
         * 无法连接到指定wifi
         */
        const val FAIL_TYPE_UNABLE_TO_CONNECT_WIFI = 11

        /**
         * 云台判断SHA获取到的消息不匹配
         */
        const val FAIL_TYPE_SHA_VERIFY_ERROR = 12

        /**
         * 重试次数
         */
        const val FAIL_TYPE_NO_RESPONSE_TIMES_LIMIT = 0

        /**
         * Both values are in milliseconds. The first seeds requestTimeout, and the second seeds
         * finishingTimeoutMillis after conversion to Long.
         */
        const val DEFAULT_REQUEST_TIMEOUT_MILLIS = 5000
        const val DEFAULT_FINISHING_TIMEOUT_MILLIS = 180000

        /**
         * Maps a failure code to a message from the library's string resources. Any code without a
         * branch returns an empty string. For example, code 6 gives the connection message that
         * the observer's onConnectFailed reports.
         */
        fun getFailTypeString(context: Context, type: Int): String {
            return when (type) {
                FAIL_TYPE_UNSUPPORTED_UPDATE -> {
                    context.getString(R.string.upgrade_not_support)
                }

                FAIL_TYPE_FIRMWARE_FILE_VERIFY_ERROR -> {
                    context.getString(R.string.firmware_file_verification_error)
                }

                FAIL_TYPE_NO_MORE_DATA -> {
                    context.getString(R.string.firmware_data_has_been_sent)
                }

                FAIL_TYPE_INCONSISTENT_TYPE_AND_FIRMWARE -> {
                    context.getString(R.string.update_type_not_match_firmware_type)
                }

                FAIL_TYPE_FIRMWARE_DOES_NOT_MATCH_THE_PRODUCT -> {
                    context.getString(R.string.firmware_not_match_product)
                }

                FAIL_TYPE_CANNOT_CONNECT -> {
                    context.getString(R.string.unable_connect_bluetooth_device)
                }

                FAIL_TYPE_CANCELED -> {
                    context.getString(R.string.upgrade_canceled)
                }

                FAIL_TYPE_INVALID_URL -> {
                    context.getString(R.string.invalid_url)
                }

                FAIL_TYPE_UPDATE_COMPLETE_RESP_TIMEOUT -> {
                    context.getString(R.string.upgrade_completed_broadcast_resp_timeout)
                }

                FAIL_TYPE_UNSUPPORTED_WIFI_UPDATE -> {
                    context.getString(R.string.upgrade_via_wifi_not_supported)
                }

                FAIL_TYPE_UNABLE_TO_CONNECT_WIFI -> {
                    context.getString(R.string.unable_to_connect_wifi)
                }

                FAIL_TYPE_SHA_VERIFY_ERROR -> context.getString(R.string.sha256_verification_failed)
                FAIL_TYPE_NO_RESPONSE_TIMES_LIMIT -> {
                    context.getString(R.string.gimbal_sdk_response_times_limit)
                }

                else -> ""
            }
        }
    }

    /**
     * Holds the application context rather than the caller's context, so a passed Activity is not
     * kept alive by the updater.
     */
    protected val context: Context = context.applicationContext

    protected val gimbal = Gimbal.getInstance()

    /**
     * Acts only after initialize has created the handler. It drops every queued runnable on the
     * update thread and returns to idle, so overrides must call super.
     */
    @CallSuper
    protected open fun reset() {
        if (initialized) {
            handler!!.removeCallbacksAndMessages(null)
            state = STATE_IDLE
        }
    }

    protected abstract fun doStart()

    /**
     * True for every state except idle, completed and aborted, so the terminal transitions in
     * cancel and onCompleted are what end an update.
     */
    override fun isUpdating(): Boolean =
        state != STATE_IDLE && state != STATE_COMPLETED && state != STATE_ABORTED

    private var updateCallback: Updater.Callback? = null

    protected val callback: Updater.Callback?
        get() = updateCallback
    private var logEnabled = false
    /**
     * Starts at 0, the idle value, so a fresh updater reports not updating.
     */
    protected var state = 0
    private var handlerThread: HandlerThread? = null
    protected var handler: Handler? = null
    private var executor: ExecutorService? = null
    /**
     * Time of the last posted progress callback, used by onProgress to throttle.
     */
    private var lastProgressTimeMillis: Long = 0
    protected val communicator: RequesterProvider =
        gimbal.getRequesterProvider(device)
    private var initialized = false
    private var lastLogTimeMillis: Long = 0
    /**
     * While true, completion and failure disconnect the device connection and release destroys it.
     * disableDestroyConnectionAfterFinish is the only code here that clears it.
     */
    protected var autoDestroyConnection = true

    override fun setCallback(callback: Updater.Callback) {
        this.updateCallback = callback
    }

    // The accessors below are functions because they override the Java getters and setters of
    // Updater; Kotlin callers still use the property form.
    private var packageWriteDelay = 0

    override fun getPackageWriteDelayMillis(): Int = packageWriteDelay

    /**
     * Besides storing the delay, pushes it to the writer of the currently available communicator.
     * When no communicator is available, only the local value changes.
     */
    override fun setPackageWriteDelayMillis(packageWriteDelayMillis: Int) {
        packageWriteDelay = packageWriteDelayMillis
        gimbal.availableCommunicatorHolder?.communicator?.dataWriter()?.packageWriteDelayMillis =
            packageWriteDelayMillis
    }

    /**
     * Starts from the current data writer's package size, or 20 when no communicator is available
     * at construction.
     */
    private var packageSizeValue: Int =
        gimbal.availableCommunicatorHolder?.communicator?.dataWriter()?.packageSize
            ?: 20

    override fun getPackageSize(): Int = packageSizeValue

    override fun setPackageSize(packageSize: Int) {
        packageSizeValue = packageSize
        // Like the delay setter, this reaches only the communicator available at call time.
        gimbal.availableCommunicatorHolder?.communicator?.dataWriter()?.packageSize =
            packageSize
    }

    private var requestTimeout: Int = DEFAULT_REQUEST_TIMEOUT_MILLIS

    override fun getRequestTimeoutMillis(): Int = requestTimeout

    override fun setRequestTimeoutMillis(requestTimeoutMillis: Int) {
        requestTimeout = requestTimeoutMillis
    }

    // Long, as Handler.postDelayed takes it.
    var finishingTimeoutMillis = DEFAULT_FINISHING_TIMEOUT_MILLIS.toLong()

    protected val isInitialized: Boolean
        get() = initialized

    /**
     * The synchronized check of initialized means repeated starts create the executor, thread and
     * handler only once. The handler is bound to the new thread's looper, so everything posted to
     * it runs off the main thread in posting order. It also enables auto reconnect for this
     * device's connection, if one exists, and subscribes the observer.
     */
    private fun initialize() {
        synchronized(this) {
            if (!initialized) {
                initialized = true
                executor = Executors.newSingleThreadExecutor()
                handlerThread = HandlerThread(javaClass.name).also { thread ->
                    thread.start()
                    handler = Handler(thread.looper)
                }
                val connection = gimbal.connectionMap[device.id]
                connection?.isAutoReconnectEnabled = true
                gimbal.internalObservable.registerObserver(observer)
            }
        }
    }

    @CallSuper
    override fun start() {
        // A second start during an update only logs a warning and leaves the running update
        // untouched.
        if (isUpdating) {
            logw("正在升级...")
            return
        }
        initialize()
        // doStart runs on the handler thread, and initialize has just made handler non-null.
        handler!!.post { doStart() }
    }

    /**
     * Null messages are dropped. Otherwise the message always reaches the gimbal logger, but the
     * user callback's onLog is called only after enableLog. That call runs on the single executor
     * thread, so entries arrive in order.
     */
    private fun dispatchLog(level: Int, log: String?) {
        if (log == null) {
            return
        }
        gimbal.logger.log(level, log)
        if (logEnabled) {
            executor?.execute {
                //避免时间戳重复
                if (System.currentTimeMillis() == lastLogTimeMillis) {
                    Thread.sleep(1)
                }
                lastLogTimeMillis = System.currentTimeMillis()
                callback?.onLog(level, log)
            }
        }
    }

    override fun enableLog() {
        logEnabled = true
    }

    protected fun logv(log: String?) {
        dispatchLog(Log.VERBOSE, log)
    }

    protected fun logd(log: String?) {
        dispatchLog(Log.DEBUG, log)
    }

    protected fun logi(log: String?) {
        dispatchLog(Log.INFO, log)
    }

    protected fun logw(log: String?) {
        dispatchLog(Log.WARN, log)
    }

    protected fun loge(log: String?) {
        dispatchLog(Log.ERROR, log)
    }

    @CallSuper
    override fun release() {
        if (isUpdating) {
            throw RuntimeException("Upgrading in progress, call cancel() to stop it.")
        }
        synchronized(this) {
            if (initialized) {
                initialized = false
                gimbal.internalObservable.unregisterObserver(observer)
                handlerThread!!.quit()
                if (autoDestroyConnection) {
                    val connection = gimbal.connectionMap[device.id]
                    connection?.destroy()
                }
                executor!!.shutdown()
                executor = null
            }
        }
    }

    /**
     * 成功完成
     */
    protected fun onCompleted() {
        // Once cancel or onFail has made the state terminal, a later completion returns here
        // without reporting success.
        if (!isUpdating) {
            return
        }
        logd("升级成功")
        // Progress is pushed to complete before the state flips. Queued handler work is then
        // dropped, so pending timeouts cannot fire after success.
        updateProgressToComplete()
        state = STATE_COMPLETED
        handler!!.removeCallbacksAndMessages(null)
        if (autoDestroyConnection) {
            val connection = gimbal.connectionMap[device.id]
            connection?.disconnect()
        }
        gimbal.poster.post(ThreadMode.MAIN) {
            callback?.onSuccess()
        }
    }

    protected abstract fun updateProgressToComplete()

    /**
     * 失败
     *
     * @param error 错误描述
     */
    protected fun onFail(error: String, vararg errors: String) {
        // The code passed on to the callback is -1.
        onFail(-1, error, *errors)
    }

    /**
     * 失败
     *
     * @param code 失败类型
     * @param error 错误描述
     */
    protected fun onFail(code: Int, error: String, vararg errors: String) {
        // Only the first failure of a running update is reported; later calls find the state
        // already aborted.
        if (!isUpdating) {
            return
        }
        // cancel sets the state to aborted, clears queued handler work and also posts onCancel to
        // the callback.
        cancel()
        // Joins the parts with commas: onFail("a", "b", "c") yields "a, b, c".
        val sb = StringBuilder(error)
        for (s in errors) {
            sb.append(", ").append(s)
        }
        val log = "升级失败：$sb"
        loge(log)
        if (autoDestroyConnection) {
            val connection = gimbal.connectionMap[device.id]
            connection?.disconnect()
        }
        // Both callback overloads receive the same joined message, the first together with the
        // code.
        postToMain {
            callback?.let {
                val message = sb.toString()
                it.onFail(code, message)
                it.onFail(message)
            }
        }
    }

    /**
     * Tries the content resolver first. If that throws, it resolves a file path through FileUtils
     * and opens the file directly. Either step can give null, so callers must handle a null
     * stream.
     */
    protected fun openFirmwareInputStream(): InputStream? {
        var inputStream: InputStream?
        inputStream = try {
            context.contentResolver.openInputStream(firmware.uri)
        } catch (t: Throwable) {
            try {
                val file = FileUtils.getFileRealPath(context, firmware.uri)
                if (file != null) FileInputStream(file) else null
            } catch (t: Throwable) {
                null
            }
        }
        return inputStream
    }

    /**
     * Posts at most once per 100 ms unless force is set. With the last post at t=0, a call at 50
     * ms is skipped and one at 120 ms is posted. Skipped calls are discarded, not delayed, so the
     * final update should pass force.
     */
    protected fun onProgress(call: () -> Unit, force: Boolean = false) {
        if (force || System.currentTimeMillis() - lastProgressTimeMillis > 100) {
            lastProgressTimeMillis = System.currentTimeMillis()
            postToMain {
                call.invoke()
            }
        }
    }

    protected fun postToMain(call: () -> Unit) {
        gimbal.poster.post(ThreadMode.MAIN) {
            call.invoke()
        }
    }

    /**
     * Acts only on a running update. Moving to aborted makes isUpdating false and drops pending
     * handler work. Unlike onFail, it does not disconnect the device.
     */
    @CallSuper
    override fun cancel() {
        if (isUpdating) {
            state = STATE_ABORTED
            handler!!.removeCallbacksAndMessages(null)
            logw("升级中止")
            postToMain {
                callback?.onCancel()
            }
        }
    }

    /**
     * The hooks below are called by the observer on the handler thread; by default they do
     * nothing.
     */
    protected open fun onDataChannelOpen() {}

    /**
     * 数据写入
     * @param success 写入结果
     * @param tag 标签
     * @param data 数据
     */
    protected open fun onDataWrite(
        success: Boolean,
        tag: String,
        data: ByteArray
    ) {
    }

    /**
     * 响应事件
     */
    protected open fun onResponse(event: ResponseEvent) {}

    /**
     * Receives the raw state value the observer saw, after the user callback has been notified.
     */
    protected open fun onConnectionStateChange(state: Int) {}

    /**
     * 数据接收
     * @param data 数据
     */
    protected abstract fun onDataReceive(data: ByteArray)

    /**
     * Leaves the device connection open after completion, failure and release.
     */
    override fun disableDestroyConnectionAfterFinish() {
        autoDestroyConnection = false
    }

    /**
     * Each handler ignores events for other devices and events before initialize or after release.
     * It then passes the work to the handler thread, so subclass hooks never run concurrently with
     * doStart or with each other.
     */
    private val observer = object : InternalObserver {
        @CallSuper
        @Observe
        override fun onConnectionStateChange(device: GimbalDevice, state: Int) {
            if (this@BaseUpdater.device != device) {
                return
            }
            if (!initialized) {
                return
            }
            postToMain {
                callback?.onConnectionStateChange(state)
            }
            // Any state other than 2 clears queued handler work, such as pending timeouts, before
            // the subclass hook is queued. With state 2, queued work is kept.
            if (state != 2) {
                handler!!.removeCallbacksAndMessages(null)
            }
            // Posted after the clear, so this hook is not removed along with the stale work.
            handler!!.post {
                this@BaseUpdater.onConnectionStateChange(state)
            }
        }

        @CallSuper
        @Observe
        override fun onConnectFailed(device: GimbalDevice) {
            if (this@BaseUpdater.device != device) {
                return
            }
            if (!initialized) {
                return
            }
            // Runs on the observer's thread, not the handler, and reports failure code -1 with the
            // connection message.
            onFail(getFailTypeString(context, FAIL_TYPE_CANNOT_CONNECT))
        }

        @CallSuper
        @Observe
        override fun onDataReceive(device: GimbalDevice, channel: String, data: ByteArray) {
            if (this@BaseUpdater.device != device) {
                return
            }
            if (!initialized) {
                return
            }
            handler!!.post {
                // Empty payloads are dropped here, so onDataReceive implementations always get at
                // least one byte.
                if (data.isNotEmpty()) {
                    this@BaseUpdater.onDataReceive(data)
                }
            }
        }

        @CallSuper
        @Observe
        override fun onResponse(event: ResponseEvent) {
            if (this@BaseUpdater.device != event.device) {
                return
            }
            if (!initialized) {
                return
            }
            // Only responses whose event carries this device are queued for the subclass.
            handler!!.post {
                this@BaseUpdater.onResponse(event)
            }
        }

        @CallSuper
        @Observe
        override fun onDataWrite(
            success: Boolean,
            tag: String,
            device: GimbalDevice,
            data: ByteArray
        ) {
            if (this@BaseUpdater.device != device) {
                return
            }
            if (!initialized) {
                return
            }
            // Write results are forwarded with their tag, so subclasses can match them to the
            // write they issued.
            handler!!.post {
                this@BaseUpdater.onDataWrite(success, tag, data)
            }
        }

        @CallSuper
        @Observe
        override fun onDataChannelOpen(device: GimbalDevice) {
            if (this@BaseUpdater.device != device) {
                return
            }
            if (!initialized) {
                return
            }
            // Tells the subclass that the data channel is open; it still runs on the handler
            // thread.
            handler!!.post { this@BaseUpdater.onDataChannelOpen() }
        }
    }
}
