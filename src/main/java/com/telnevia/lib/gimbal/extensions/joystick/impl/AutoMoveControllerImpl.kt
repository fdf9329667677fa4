/*
 * Moves a gimbal through a list of course and pitch target angles. startMove checks the device,
 * optionally sends a reset, registers for events, reads the install mode (request 25) and allows 8
 * s for setup. tryStartMove begins the run once the install mode is known, a state push (48) shows
 * follow mode 1 and both axes are ready. Each target is written as system parameter 79 and polled
 * on throttled state pushes until the read value lies within 1 of it, before the next one is sent.
 * A mode-key press (44) or a follow-mode change cancels the run.
 */
package com.telnevia.lib.gimbal.extensions.joystick.impl

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.data.KeyState
import com.telnevia.lib.gimbal.data.TargetAngle
import com.telnevia.lib.gimbal.entity.Axis
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.joystick.AutoMoveController
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.request.SysParamGetRequest
import com.telnevia.lib.gimbal.request.SysParamSetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.absoluteValue

internal class AutoMoveControllerImpl(device: GimbalDevice) : BaseMoveController(device), AutoMoveController, GimbalEventObserver {
    private var callback: AutoMoveController.Callback? = null
    private var running = false
    /**
     * Counts consecutive failures and is shared by install-mode reads and target-angle writes; the
     * third failure ends the run with an error.
     */
    private var retryCount = 0
    private var currentTarget: TargetAngle? = null
    private var lastQueryTime = 0L
    private var initializing = false
    /**
     * Set by startWithoutReset: no reset is sent, both axes count as ready at start, and no
     * centring polls are made.
     */
    private var skipReset = false
    /**
     * Together with pitchReady, this is set during setup once the polled angle (value = angle ×
     * 100) lies within 50 of its home position.
     */
    private var courseReady = false
    private var pitchReady = false
    /**
     * lastValue, sameValueCount and sameValueStartTime detect a target axis whose read value stops
     * changing.
     */
    private var lastValue :Int? = null
    private var sameValueCount = 0
    private var sameValueStartTime = 0L
    /**
     * Once any read value reaches an absolute 800, stall detection stays off until clearState.
     */
    private var reachedLimit = false
    /**
     * Targets as given by the caller; pendingTargets holds the install-mode-converted copy that
     * nextStep consumes in order.
     */
    private var trackPoints = ArrayList<TargetAngle>()
    private val pendingTargets = ConcurrentLinkedQueue<TargetAngle>()
    /**
     * followMode and installMode use -1 for not yet known; tryStartMove needs both before it
     * proceeds.
     */
    private var followMode = -1
    private var installMode = -1
    private var resetWhenOver = true
    /**
     * Held as one instance so clearState can cancel a reset scheduled by an earlier endMove.
     */
    private val resetTask = Runnable { resetDelayed() }

    override fun setTrackPoints(targetAngles: List<TargetAngle>) {
        // Changes while running are ignored; the queue for a run is built from this list when the
        // install mode arrives.
        if (!running) {
            trackPoints.clear()
            trackPoints.addAll(targetAngles)
        }
    }

    /**
     * Returns the live list, so later setTrackPoints calls show through it.
     */
    override fun getTrackPoints(): List<TargetAngle> = trackPoints

    override fun setResetWhenOver(reset: Boolean) {
        resetWhenOver = reset
    }

    override fun start() {
        skipReset = false
        scheduleStart()
    }

    override fun startWithoutReset() {
        skipReset = true
        scheduleStart()
    }

    override fun stop() {
        handler.post { doStop() }
    }

    /**
     * Error codes here: 7 for no targets, 0 when the connection state is not 2, and 4 for protocol
     * type 0.
     */
    private fun startMove() {
        if (trackPoints.isEmpty()) {
            callback?.onError(7, "未设置需移动到的角度")
            return
        }
        if (device.gimbalConnectionState != 2) {
            callback?.onError(0, "设备未连接")
            return
        }
        if (device.properties.protocolType == 0) {
            callback?.onError(4, "该云台不支持")
            return
        }
        // A second start while running does nothing; the 8 s timer fires onInitTimeout unless
        // tryStartMove removes it first.
        if (!running) {
            clearState()
            if (skipReset) {
                courseReady = true
                pitchReady = true
            } else {
                reset()
            }
            running = true
            Gimbal.instance.registerObserver(this)
            initializing = true
            communicator.generalRequestBuilder.apply{
                addRequest(GetRequest(25))
                buildAndExecGet()
            }
            handler.postDelayed(timeoutRunnable, 8000)
        }
    }

    private fun resetDelayed() {
        reset()
    }

    private fun nextStep() {
        // The initializing check keeps next() from sending targets before tryStartMove has
        // finished setup; an empty queue means the track is done.
        if (running && !initializing) {
            if (pendingTargets.isNotEmpty()) {
                currentTarget = pendingTargets.remove()
                sendTargetAngle()
            } else {
                endMove()
                callback?.onFinish()
            }
        }
    }

    private val timeoutRunnable = Runnable {
        onInitTimeout()
    }

    private fun onInitTimeout() {
        if (initializing) {
            endMove()
            callback?.onError(7, "初始化失败，读取必须参数超时")
        }
    }

    private fun tryStartMove() {
        if (courseReady && pitchReady) {
            // Follow mode must be exactly 1; removing the timeout here keeps onInitTimeout from
            // ending a run that has started.
            if (installMode != -1 && followMode == 1) {
                initializing = false
                handler.removeCallbacks(timeoutRunnable)
                callback?.onStart()
                next()
            }
        }
    }

    private fun doStop() {
        endMove()
    }

    private fun scheduleStart() {
        handler.post { startMove() }
    }

    private fun onTargetArrived() {
        // Called only from the matching-target branch of case 79, so currentTarget is non-null
        // here.
        val target = currentTarget!!
        currentTarget = null
        callback?.onArrive(this, target)
        // For a needWait target the run pauses until the caller calls next().
        if (!target.needWait) {
            next()
        }
    }

    private fun endMove() {
        running = false
        clearState()
        Gimbal.instance.unregisterObserver(this)
        handler.removeCallbacks(timeoutRunnable)
        // clearState cancels this 500 ms delayed reset if a new run starts first.
        if (resetWhenOver) {
            handler.postDelayed(resetTask, 500)
        }
    }

    private fun clearState() {
        handler.removeCallbacks(resetTask)
        followMode = -1
        installMode = -1
        pendingTargets.clear()
        retryCount = 0
        initializing = false
        currentTarget = null
        courseReady = false
        pitchReady = false
        lastValue = null
        sameValueCount = 0
        reachedLimit = false
    }

    private fun sendTargetAngle() {
        if (running) {
            communicator.sysParamRequestBuilder.apply {
                // Angles go out as angle × 100, e.g. 30 becomes 3000, the same scale as the
                // GimbalParam.value compared in case 79.
                val request = if (currentTarget!!.axis == Axis.COURSE) {
                    SysParamSetRequest(
                        79,
                        COURSE_PARAM_ID,
                        currentTarget!!.angle * 100
                    )
                } else if (currentTarget!!.axis == Axis.PITCH) {
                    SysParamSetRequest(
                        79,
                        PITCH_PARAM_ID,
                        currentTarget!!.angle * 100
                    )
                } else {
                    return
                }
                setRequest(request)
                buildAndExecute()
            }
        }
    }

    private fun reset() {
        communicator.generalRequestBuilder.apply {
            addRequest(SetRequest(55, 2))
            setNoResponseCmdSendTimes(2)
            buildAndExecSet()
        }
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun next() {
        handler.post {
            nextStep()
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        if (device != event.device) {
            return
        }
        when (event.requestId) {
            25 -> {
                // Replies that arrive after the install mode is known, or outside setup, are
                // ignored, so retries cannot overwrite it.
                if (installMode != -1 || !initializing) {
                    return
                } else if (!event.result) {
                    // retryCount is pre-incremented, so the first two failures resend request 25
                    // and the third ends the run with error 1.
                    if (++retryCount >= 3) {
                        endMove()
                        callback?.onError(1, "安装方式读取失败次数达到限制")
                        return
                    }
                    communicator.generalRequestBuilder.apply {
                        addRequest(GetRequest(25))
                        buildAndExecGet()
                    }
                    return
                } else {
                    retryCount = 0
                    installMode = event.data as Int
                    for (p in trackPoints) {
                        // Pitch targets are converted by install mode: mode 0 negates the angle
                        // (30 becomes -30); otherwise 0 becomes 180 and a non-zero angle moves 180
                        // toward the opposite sign (30 becomes -150, -30 becomes 150). Course
                        // targets pass through unchanged.
                        if (p.axis == Axis.PITCH) {
                            // 根据安装方式换算俯仰角
                            pendingTargets.add(
                                TargetAngle(
                                    axis = p.axis,
                                    angle = if (installMode == 0) -p.angle else if (p.angle == 0) 180 else p.angle - (p.angle.absoluteValue / p.angle) * 180,
                                    needWait = p.needWait
                                )
                            )
                        } else {
                            pendingTargets.add(p)
                        }
                    }
                }
            }
            48 -> {
                if (!running) {
                    return
                }
                val state = event.data as GimbalState
                // The first push with follow mode 1 records it and may start the run.
                if (followMode == -1 && state.followMode == 1) {
                    followMode = state.followMode
                    tryStartMove()
                }
                // Before follow mode is known, or while it stays 1, queries are throttled to one
                // per 300 ms; a later push with another follow mode cancels the run.
                if (followMode == -1 || state.followMode == 1) {
                    if (System.currentTimeMillis() - lastQueryTime >= 300) {
                        lastQueryTime = System.currentTimeMillis()
                    } else {
                        return
                    }
                } else {
                    endMove()
                    callback?.onCancel()
                    return
                }
                communicator.sysParamRequestBuilder.apply {
                    // The current target's axis is polled; with no target, polls happen only
                    // during setup with reset, course first until it is ready, then pitch.
                    val request = if (currentTarget != null) {
                        if (currentTarget!!.axis == Axis.COURSE) {
                            SysParamGetRequest(79, COURSE_PARAM_ID)
                        } else if (currentTarget!!.axis == Axis.PITCH) {
                            SysParamGetRequest(79, PITCH_PARAM_ID)
                        } else {
                            return
                        }
                    } else if (!initializing || skipReset) {
                        return
                    } else if (!courseReady) {
                        SysParamGetRequest(79, COURSE_PARAM_ID)
                    } else if (!pitchReady) {
                        SysParamGetRequest(79, PITCH_PARAM_ID)
                    } else {
                        return
                    }
                    setRequest(request)
                    buildAndExecute()
                }
                return
            }
            44 -> {
                // Only a pressed mode key during a run cancels it.
                if (!(event.data as KeyState).isModeKeyPressed || !running) {
                    return
                }
                endMove()
                callback?.onCancel()
                return
            }
            79 -> {
                val param = event.data as GimbalParam
                // Only course and pitch target parameters are handled, and only during a run.
                if (!running || param.paramId != COURSE_PARAM_ID && param.paramId != PITCH_PARAM_ID) {
                    return
                }
                // A failed write of the current target is resent, and the third consecutive
                // failure ends the run with error 2; a successful write clears the count.
                if (event.respType == ResponseEvent.RESP_TYPE_SET) {
                    if (currentTarget != null) {
                        if (!event.result) {
                            if (++retryCount >= 3) {
                                endMove()
                                callback?.onError(2, "目标角度设置失败次数达到限制")
                                return
                            }
                            sendTargetAngle()
                            return
                        } else {
                            retryCount = 0
                        }
                    }
                    return
                } else {
                    if (!event.result) {
                        return
                    }
                    when {
                        // Setup readiness: course must be within 50 of 0; pitch must be within 50
                        // of 0 for install mode 0 or within 50 of 18000 for mode 1, so -17960
                        // qualifies; other install modes never become ready.
                        initializing && !skipReset -> {
                            if (param.paramId == COURSE_PARAM_ID) {
                                if (param.value.absoluteValue <= 50) {
                                    courseReady = true
                                }
                            } else if (installMode == 0 && param.value.absoluteValue <= 50 || installMode == 1 && 18000 - param.value.absoluteValue <= 50) {
                                pitchReady = true
                            }
                        }
                        currentTarget != null -> {
                            if (param.paramId == COURSE_PARAM_ID && currentTarget!!.axis == Axis.COURSE ||
                                param.paramId == PITCH_PARAM_ID && currentTarget!!.axis == Axis.PITCH
                            ) {
                                // Arrival means within 1 of the target, e.g. target 30 and value
                                // 2950 give 29.5, a difference of 0.5. onTargetArrived may clear
                                // currentTarget, but the checks below only use param.value.
                                if ((param.value / 100f - currentTarget!!.angle).absoluteValue < 1f) {
                                    onTargetArrived()
                                }
                                if (param.value.absoluteValue >= 800) {
                                    reachedLimit = true
                                }
                                if (!reachedLimit) {
                                    // A value repeated more than five consecutive times, with over
                                    // 2500 ms since the first repeat, ends the run with error 4.
                                    if (lastValue == param.value) {
                                        ++sameValueCount
                                        if (sameValueCount == 1) {
                                            sameValueStartTime = System.currentTimeMillis()
                                        }
                                        if (sameValueCount > 5) {
                                            if (System.currentTimeMillis() - sameValueStartTime > 2500) {
                                                endMove()
                                                callback?.onError(4, "该云台貌似不支持")
                                            }
                                        }
                                    } else {
                                        sameValueCount = 0
                                    }
                                    lastValue = param.value
                                }
                            }
                            return
                        }
                        else -> return
                    }
                }
            }
            else -> return
        }
        // Reached only from a successful case 25 and from setup readings in case 79; the other
        // branches return before this call.
        tryStartMove()
    }
    override fun setCallback(callback: AutoMoveController.Callback?) {
        this.callback = callback
    }

    companion object {
        /**
         * 目标俯仰角的参数id
         */
        const val PITCH_PARAM_ID = 165
        /**
         * 目标航向角的参数id
         */
        const val COURSE_PARAM_ID = 171
    }
}
