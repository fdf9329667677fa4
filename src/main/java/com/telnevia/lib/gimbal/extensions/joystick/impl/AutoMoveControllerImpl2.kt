/*
 * Drives a gimbal through a list of target angles, one at a time, over the gimbal's request and
 * event channel. A start first sends a reset command, unless reset is skipped, and waits for a
 * reset-complete push or a 2.5 s timeout. Then it queues every track point and sends each one with
 * a set request. Push events for request id 95 confirm arrival per axis and move to the next
 * point. Send failures, arrival timeouts and rotate failures each allow three attempts before the
 * run ends with an error. State changes go through handler() posts and the main-thread observer.
 */
package com.telnevia.lib.gimbal.extensions.joystick.impl

import android.util.Log

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode

import com.telnevia.lib.gimbal.data.TargetAngle
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.joystick.AutoMoveController
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.util.concurrent.ConcurrentLinkedQueue

class AutoMoveControllerImpl2(device: GimbalDevice) : BaseMoveController(device), AutoMoveController,
    GimbalEventObserver {
    private var callback: AutoMoveController.Callback? = null
    private val tag = SingleTimeMoveControllerImpl::class.java.simpleName
    private var trackPoints = arrayListOf<TargetAngle>()
    private var targetAngle: TargetAngle? = null
    private var moving = false
    private var resetPending = false
    private var failCount = 0 //目标角度设置失败次数
    private var arriveTimeoutCount = 0 //未到达目标角度次数
    private var rotateFailCount = 0 //旋转失败次数
    /**
     * Filled from trackPoints when moving starts, so later edits to trackPoints do not affect a
     * run already in progress.
     */
    private val pendingAngles = ConcurrentLinkedQueue<TargetAngle>()
    private var resetWhenOver = true //自动运动完成之后是否重置云台角度
    private var skipReset = false
    companion object {
        //等待到达目标角度的超时时间
        private const val timeoutMs = 8000L
    }

    private val resetTask = Runnable {
        reset()
    }

    /**
     * Fallback posted 2500 ms after a start request, so a lost reset-complete push does not leave
     * the controller stuck in resetPending.
     */
    private val resetTimeoutTask = Runnable {
        callback?.onLog(Log.ERROR, "超时，未收到复位完成推送，开始移动")
        startMoving()
    }

    /**
     * All checks run inside the posted task, so they see the flags as they are when the handler
     * runs it, not at call time.
     */
    private fun requestStart() {
        handler().post {
            if (trackPoints.isEmpty()) {
                callback?.onError(7, "未设置需移动到的角度")
                callback?.onLog(Log.ERROR, "未设置需移动到的角度")
            } else if (device().gimbalConnectionState != 2) {
                callback?.onError(0, "设备未连接")
                gimbal().logger.log(Log.ERROR, "设备未连接", tag)
                callback?.onLog(Log.ERROR, "设备未连接")
            } else if (!moving && !resetPending) {
                // Clears counters and also cancels any end-of-run reset still pending from an
                // earlier run, so it cannot reset the gimbal during this new run.
                clearState()
                resetPending = true
                // Registered before the reset command is sent, so the reset-complete push (id 99,
                // data 0) can reach onResponse.
                gimbal().registerObserver(this)
                handler().postDelayed(resetTimeoutTask, 2500)
                // When skipping reset, the timeout posted just above is removed again at once by
                // startMoving.
                if (skipReset) {
                    startMoving()
                } else {
                    val requester = communicator().generalRequestBuilder
                    requester.addRequest(SetRequest(55, 2))
                    requester.buildAndExecSet()
                    callback?.onLog(Log.DEBUG, "发送复位指令")
                }
            } else {
                callback?.onError(8, "已经开始，上次移动未结束")
                callback?.onLog(Log.ERROR, "已经开始，上次移动未结束")
            }
        }
    }

    /**
     * The resetPending guard makes this run at most once per start, whether the reset push or the
     * timeout triggers it first.
     */
    private fun startMoving() {
        if (resetPending) {
            callback?.onStart()
            pendingAngles.addAll(trackPoints)
            handler().removeCallbacks(resetTimeoutTask)
            resetPending = false
            moving = true
            next()
        }
    }



    /**
     * Runs 8000 ms after a successful send. The first two timeouts resend the same angle and the
     * third ends the run, so error 5 comes about 24 s after the first confirmed send.
     */
    private val arriveTimeoutTask = Runnable {
        if (++arriveTimeoutCount >= 3) {
            endMove()
            callback?.onError(5, "超时未到达目标角度")
            gimbal().logger.log(Log.ERROR, "超时未到达目标角度", tag)
            callback?.onLog(Log.ERROR, "超时未到达目标角度")
        } else {
            sendTargetAngle()
        }
    }

    /**
     * clearState removes resetTask, so the end-of-run reset is posted only after that call, or it
     * would be cancelled straight away. The observer is removed first, so pushes from this reset
     * are not handled.
     */
    private fun endMove() {
        gimbal().unregisterObserver(this)
        handler().removeCallbacks(arriveTimeoutTask)
        handler().removeCallbacks(resetTimeoutTask)
        moving = false
        clearState()
        if (resetWhenOver) {
            handler().postDelayed(resetTask, 500)
        }
    }

    private fun clearState() {
        pendingAngles.clear()
        handler().removeCallbacks(resetTimeoutTask)
        handler().removeCallbacks(resetTask)
        targetAngle = null
        moving = false
        failCount = 0
        arriveTimeoutCount = 0
        rotateFailCount = 0
        resetPending = false
    }

    /**
     * Does nothing once moving is false. This stops retries that are still in flight after endMove
     * or a cancel.
     */
    private fun sendTargetAngle() {
        if (moving) {
            targetAngle?.let {
                gimbal().logger.log(
                    Log.DEBUG,
                    "设置云台角度(0x5D)。轴：${it.axis.value}, 角度: ${it.angle}",
                    tag
                )
                callback?.onLog(
                    Log.DEBUG,
                    "设置云台角度(0x5D)。轴：${it.axis.value}, 角度: ${it.angle}"
                )
                val requester = communicator().generalRequestBuilder
                // The angle is sent in tenths. For example, an angle of 12 goes out as 120, along
                // with the axis value.
                requester.addRequest(SetRequest(95, intArrayOf(it.axis.value, (it.angle * 10))))
                requester.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                    override fun onFail(responses: MutableList<ResponseEvent>?) {
                        // failCount is cleared only on a successful send, so three failures in a
                        // row, with no success between them, end the run with error 2.
                        failCount++
                        if (failCount >= 3) {
                            gimbal().logger.log(
                                Log.ERROR,
                                "目标角度【轴：${it.axis.value}, 角度: ${it.angle}】设置失败次数达到限制",
                                tag
                            )
                            callback?.onLog(
                                Log.ERROR,
                                "目标角度【轴：${it.axis.value}, 角度: ${it.angle}】设置失败次数达到限制"
                            )
                            endMove()
                            callback?.onError(2, "目标角度设置失败次数达到限制")
                        } else {
                            gimbal().logger.log(
                                Log.ERROR,
                                "目标角度【轴：${it.axis.value}, 角度: ${it.angle}】设置失败，重试",
                                tag
                            )
                            callback?.onLog(
                                Log.ERROR,
                                "目标角度【轴：${it.axis.value}, 角度: ${it.angle}】设置失败，重试"
                            )
                            // A failed send is retried at once, with no delay.
                            sendTargetAngle()
                        }
                    }

                    override fun onSuccess(responses: MutableList<ResponseEvent>) {
                        failCount = 0 //重置失败次数
                        gimbal().logger.log(
                            Log.DEBUG,
                            "目标角度【轴：${it.axis.value}, 角度: ${it.angle}】设置成功",
                            tag
                        )
                        callback?.onLog(
                            Log.DEBUG,
                            "目标角度【轴：${it.axis.value}, 角度: ${it.angle}】设置成功"
                        )
                        // The arrival timer starts only after the device accepts the command.
                        // Pushes with id 95 cancel it.
                        handler().postDelayed(arriveTimeoutTask, timeoutMs)
                    }
                })
                requester.buildAndExecSet()
            }
        }
    }

    /**
     * Sends the same reset command as requestStart but does not set resetPending, so this reset
     * does not start a run.
     */
    private fun reset() {
        val requester = communicator().generalRequestBuilder
        requester.addRequest(SetRequest(55, 2))
        requester.buildAndExecSet()
    }

    /**
     * Counts the waiting-for-reset phase as running, so a second start during that phase is
     * rejected with error 8.
     */
    override fun isRunning() = moving || resetPending

    /**
     * Also public, so it can be called from outside to resume after a point whose needWait is set.
     * An empty queue while moving means every point is done.
     */
    override fun next() {
        handler().post {
            if (moving) {
                if (pendingAngles.isNotEmpty()) { //待运行角度有值
                    targetAngle = pendingAngles.remove()
                    sendTargetAngle()
                } else { //待运行角度没值，算完成
                    endMove()
                    callback?.onFinish()
                }
            }
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // Pushes from other devices sharing the gimbal instance are ignored.
        if (device() != event.device) {
            return
        }
        when (event.requestId) {
            99 -> {
                when (event.data as Int) {
                    0 -> {
                        //设备复位完成
                        if (!skipReset) {
                            gimbal().logger.log(Log.DEBUG, "收到云台复位完成推送，开始旋转第一角度", tag)
                            callback?.onLog(Log.DEBUG, "收到云台复位完成推送，开始旋转第一角度")
                            startMoving()
                        }
                    }
                    1 -> { //开始复位
                        // A reset that begins during a run, for example one not started by this
                        // controller, cancels the run instead of reporting an error.
                        if (moving) { //移动中收到复位推送，取消旋转
                            gimbal().logger.log(Log.DEBUG, "收到云台开始复位推送，取消旋转", tag)
                            callback?.onLog(Log.DEBUG, "收到云台开始复位推送，取消旋转")
                            endMove()
                            callback?.onCancel()
                        }
                    }
                }
            }

            95 -> { //目标云台角度
                // Only respType 0 pushes for the axis currently targeted count. Pushes for other
                // axes leave the arrival timer running.
                if (event.respType == 0 && moving && targetAngle != null) {
                    val data = event.data as IntArray
                    if (data[0] == targetAngle!!.axis.value) {
                        handler().removeCallbacks(arriveTimeoutTask)
                        arriveTimeoutCount = 0
                        // A data[1] of 0 means arrival. Any other value is reported as a rotate
                        // failure, and the value appears in the error 6 message.
                        if (data[1] == 0) { //到达目标角度
                            rotateFailCount = 0
                            val tempAngle = targetAngle!!
                            targetAngle = null
                            // A default angle reports onStart instead of onArrive.
                            if (tempAngle.isDefault) {
                                callback?.onStart()
                            } else {
                                callback?.onArrive(this, tempAngle)
                            }
                            if (!tempAngle.needWait) { //不需要等待则立即取下一个目标角度
                                next()
                            }
                        } else { //旋转失败
                            // rotateFailCount is cleared only on arrival, so three rotate failures
                            // without an arrival in between end the run.
                            if (++rotateFailCount >= 3) {
                                endMove()
                                callback?.onError(6, "旋转失败：${data[1]}")
                                gimbal().logger.log(Log.ERROR, "旋转失败", tag)
                                callback?.onLog(Log.ERROR, "旋转失败")
                            } else {
                                //重试旋转
                                sendTargetAngle()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setCallback(callback: AutoMoveController.Callback?) {
        this.callback = callback
    }

    override fun setResetWhenOver(reset: Boolean) {
        resetWhenOver = reset
    }

    override fun setTrackPoints(targetAngles: List<TargetAngle>) {
        // Ignored while moving. During the reset wait the list can still change, and the change
        // takes effect because the queue is filled later in startMoving.
        if (!moving) {
            trackPoints.clear()
            trackPoints.addAll(targetAngles)
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    override fun getTrackPoints(): List<TargetAngle> = trackPoints

    override fun start() {
        skipReset = false
        requestStart()
    }

    /**
     * The flag is posted on handler() before requestStart posts its own task, so it is set by the
     * time the start checks run. While a run is active the flag stays as it was.
     */
    override fun startWithoutReset() {
        handler().post {
            if (!isRunning()) {
                skipReset = true
            }
        }
        requestStart()
    }

    /**
     * Ending a run this way fires no callback. It still posts the end-of-run reset when
     * resetWhenOver is set.
     */
    override fun stop() {
        handler().post {
            endMove()
        }
    }
}
