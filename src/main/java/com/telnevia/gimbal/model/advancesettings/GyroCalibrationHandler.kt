/*
 * Runs one gyro calibration session over BLE for this device. start registers for events and sends
 * a status query, and the first reply decides the next step: if the state is 1 it polls, otherwise
 * it sends the start command. After that it polls once a second on the main looper until the state
 * reaches 2, 3 or 4. The preparing and running flags decide which responses are acted on. stop
 * clears both flags, drops pending posts, unregisters and sends the stop command.
 */
package com.telnevia.gimbal.model.advancesettings

import android.os.Handler
import android.os.Looper

import cn.wandersnail.ble.Device
import cn.wandersnail.ble.EventObserver
import cn.wandersnail.ble.Request
import cn.wandersnail.ble.RequestType
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest

/**
 * 陀螺仪校准查询、发送和停止
 */
class GyroCalibrationHandler(val device: BleDevice) : EventObserver, GimbalEventObserver {
    /**
     * 观察[GyroCalibrationHandler]各阶段回调
     */
    interface Callback {
        /**
         * 状态改变
         * @param state 校准状态
         */
        fun onStateChange(state: Int)

        /**
         * 完成
         * @param success 是否成功
         */
        fun onComplete(success: Boolean)
    }

    /**
     * Requester bound to this device; every command is built on a fresh generalRequestBuilder and
     * executed at once.
     */
    private val requesterProvider = Gimbal.getInstance().getRequesterProvider(device)
    /**
     * Main-looper handler that holds the polling and start-retry tasks;
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null

    /**
     * 当前状态
     */
    var state = 0
        /**
         * Last state value reported by the device; it is written only from responses and reset to
         * 0 by start.
         */
        private set
    /**
     * preparing is true between start and the first status reply, then running is true until stop;
     * the code never sets both true at once.
     */
    private var preparing = false
    private var running = false
    /**
     * Kept as a field so the one-shot start resend can be cancelled when a set reply arrives.
     */
    private val startTimeoutRunnable = Runnable { sendStartCmd() }

    // 查询陀螺仪校准状态
    private fun sendQueryCmd() {
        Logger.d("GyroCalibrationHandler", "发送查询校准")
        val builder = requesterProvider.generalRequestBuilder
        builder.addRequest(GetRequest(116))
        builder.buildAndExecGet()
    }

    /**
     * 开始
     */
    fun start(callback: Callback) {
        // The callback is replaced even during an active session, so a repeated start only swaps
        // the listener and sends nothing.
        this.callback = callback
        if (!running && !preparing) {
            // The observer is registered before the query goes out, so the reply is not missed.
            Gimbal.getInstance().registerObserver(this)
            preparing = true
            state = 0
            sendQueryCmd()
        }
    }

    // 发送开始校准
    private fun sendStartCmd() {
        Logger.d("GyroCalibrationHandler", "发送开始校准")
        val builder = requesterProvider.generalRequestBuilder
        builder.addRequest(SetRequest(116, 0))
        builder.buildAndExecSet()
    }

    /**
     * 停止
     */
    fun stop() {
        // The flags are cleared and posts removed first, so a pending poll cannot fire after stop.
        // The stop command is sent even if no session was active.
        running = false
        preparing = false
        handler.removeCallbacksAndMessages(null)
        callback = null
        Gimbal.getInstance().unregisterObserver(this)
        sendStopCmd()
    }

    // 发送停止校准
    private fun sendStopCmd() {
        Logger.d("GyroCalibrationHandler", "发送停止校准")
        val builder = requesterProvider.generalRequestBuilder
        builder.addRequest(SetRequest(116, 1))
        builder.buildAndExecSet()
    }

    override fun onCharacteristicWrite(request: Request, value: ByteArray) {
        val msg = StringUtils.toHex(value, " ")
        // Writes whose hex starts with this prefix are not logged; all others are.
        if (msg.startsWith("A5 5A 03 04 72")) return
        Logger.d("GyroCalibrationHandler", "发送: $msg")
    }

    /**
     * Only write failures are logged, and the state does not change, so a lost command is
     * recovered only by the retry or polling paths.
     */
    override fun onRequestFailed(request: Request, failType: Int, value: Any?) {
        if (request.type == RequestType.WRITE_CHARACTERISTIC) {
            Logger.e("GyroCalibrationHandler", "发送失败！错误类型： $failType")
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        if (event.requestId == RequestId.GYRO_CALIBRATION) {
            if (event.raw != null) {
                Logger.d("GyroCalibrationHandler", "onResponse接收: " + StringUtils.toHex(event.raw, " "))
            }
            when (event.respType) {
                0 -> {
                    val oldState = state
                    // The cast assumes data is an Int. state is updated here even when not
                    // running.
                    state = event.data as Int
                    if (running) {
                        if (oldState != state) {
                            callback?.onStateChange(state)
                        }
                        // States 2, 3 and 4 end the session, and only 3 counts as success; for
                        // example, 4 calls onComplete(false) and then stop.
                        if (state == 2 || state == 3 || state == 4) {
                            callback?.onComplete(state == 3)
                            stop()
                        }
                    }
                }
                // Reply to a set command; it is ignored unless running. The reply to the stop
                // command therefore has no effect, because stop has already cleared running.
                1 -> {
                    Logger.d("GyroCalibrationHandler", "设置校准结果。result = ${event.result}，state = $state，running = $running，preparing = $preparing")
                    if (running) {
                        if (event.result) {
                            // Cancels the pending start resend and any queued query before
                            // scheduling a single poll 1 s later.
                            handler.removeCallbacksAndMessages(null)
                            handler.postDelayed({ sendQueryCmd() }, 1000)
                            Logger.d("GyroCalibrationHandler", "开始校准")
                        } else {
                            Logger.e("GyroCalibrationHandler", "设备未响应校准请求")
                            callback?.onComplete(false)
                            stop()
                        }
                    }
                }
                2 -> {
                    if (event.result) {
                        // 是否在校准状态发生了改变
                        val oldState = state
                        state = event.data as Int
                        Logger.d("GyroCalibrationHandler", "查询到校准状态：$state，running = $running，preparing = $preparing")
                        if (running) {
                            if (oldState != state) {
                                callback?.onStateChange(state)
                            }
                            // 根据返回值确定当前校准步骤
                            if (state == 2 || state == 3 || state == 4) {
                                callback?.onComplete(state == 3)
                                stop()
                            } else {
                                // 继续发送查询
                                handler.postDelayed({ sendQueryCmd() }, 1000)
                            }
                        } else if (preparing) {
                            // The first successful status reply moves preparing to running.
                            running = true
                            preparing = false
                            // 已在校准中
                            if (state == 1) {
                                // The device already reports state 1, so the handler keeps polling
                                // instead of starting again.
                                handler.postDelayed({ sendQueryCmd() }, 1000)
                            } else {
                                // 延时一段时间未收到设置结果则再发一次
                                handler.postDelayed(startTimeoutRunnable, 500)
                                // The resend is armed 500 ms before the send. If the set reply
                                // comes at 200 ms, the resend is cancelled and a query is posted
                                // for 1200 ms.
                                sendStartCmd()
                            }
                        }
                    } else {
                        Logger.e("GyroCalibrationHandler", "设备未响应校准状态查询")
                        // A failed first query aborts the session; while running, a failed query
                        // only schedules another poll, with no limit.
                        if (preparing) {
                            callback?.onComplete(false)
                            stop()
                        } else if (running) {
                            // 继续发送查询
                            handler.postDelayed({ sendQueryCmd() }, 1000)
                        }
                    }
                }
            }
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: Device) {
        // A disconnect ends only a running session with failure; a session still preparing is left
        // as it is. The parameter shadows the device field.
        if (device.isDisconnected && running) {
            callback?.onComplete(false)
            stop()
        }
    }
}
