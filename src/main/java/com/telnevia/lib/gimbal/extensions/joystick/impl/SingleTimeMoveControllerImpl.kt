/*
 * Turns a gimbal through one relative move of given course and pitch degrees by streaming joystick
 * speeds from a dedicated HandlerThread, and stops once the measured angle progress reaches the
 * target. prepare() must come first: it reads the reverse flags and installation method, or takes
 * fixed defaults for series 10 with firmware 103 or newer, registers for gimbal responses and arms
 * an 8-second timeout. move() will not start until canMove() holds. onResponse runs on the main
 * thread: it adds up angle changes from state pushes, detects a stalled pitch through system
 * parameter 171, and cancels on reset pushes or mode key presses.
 */
package com.telnevia.lib.gimbal.extensions.joystick.impl

import android.os.Handler
import android.os.HandlerThread
import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.GimbalParam
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.data.KeyState
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.extensions.joystick.SingleTimeMoveController
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.request.SysParamGetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice
import kotlin.math.abs

internal class SingleTimeMoveControllerImpl(device: GimbalDevice): BaseMoveController(device), SingleTimeMoveController, GimbalEventObserver {
    companion object {
        private const val MSG_MOVE = 0x01
    }

    /**
     * Time of the latest joystick push; reset() schedules the zero-sending request relative to it.
     */
    private var lastMoveTime = 0L
    private var usbHubVersion = 0
    private var gimbalVersion = 0
    /**
     * Null means not read yet, and canMove() requires both flags to be non-null.
     */
    private var reverseCourse: Boolean? = null
    private var reversePitch: Boolean? = null

    /**
     * 是否在运行中
     */
    override var isRunning = false
        private set
    private var callback: SingleTimeMoveController.Callback? = null
    private var moveThread: HandlerThread? = null
    private var moveHandler: Handler? = null
    private var currentAngles: FloatArray? = null
    /**
     * Previous angle sample while moving; null until the first sample, which only seeds the
     * baseline.
     */
    private var lastAngles: FloatArray? = null
    private var target: MoveTarget? = null
    private var isMoving = false
    private var startIgnoreTime = 0L
    /**
     * Stays -1 until a state push reports 1; only the value 1 is ever latched here.
     */
    private var followMode = -1
    private var isPrepare = false
    private val prepareTimeoutRunnable = Runnable {
        onPrepareTimeout()
    }
    private val tag = SingleTimeMoveControllerImpl::class.java.simpleName
    /**
     * Index 0 is course and index 1 is pitch; move() sets both from abs(initialSpeed), and
     * limitSpeedNearTarget only lowers them.
     */
    private val speeds = IntArray(2)
    private var pitchFinished = false
    private var courseFinished = false
    private var installationMethod = -1
    /**
     * Whole degrees turned so far on course and pitch, without sign, counted from the first sample
     * taken while moving.
     */
    private val angleProgress = IntArray(2)

    /**
     * MAX_VALUE ensures the first reading of parameter 171 never counts as unchanged.
     */
    private var lastValue = Float.MAX_VALUE
    private var countIgnoreTime = 0

    /**
     * The first branch also covers deltas up to 5, so the 60 cap only applies once the speed is
     * already at most 100. Example: speed 150 with delta 4 gives 100, and the next call with speed
     * 100 and delta 4 gives 60.
     */
    private fun limitSpeedNearTarget(spd: Int, delta: Int): Int {
        var tempSpd = spd
        val deltaF = delta.toFloat()
        if (deltaF <= 10 && tempSpd > 100) {
            tempSpd = 100
        } else if (deltaF <= 5 && tempSpd > 60) {
            tempSpd = 60
        }
        return tempSpd
    }

    /**
     * Runs on the move thread. Each MSG_MOVE sends one joystick command and re-queues itself after
     * 50 ms, about 20 commands a second, until stop() clears the queue. A null target returns
     * without re-queuing, which ends the loop.
     */
    private val messageCallback = Handler.Callback { message ->
        if (message.what == MSG_MOVE) {
            val moveTarget = target ?: synchronized(this) {
                target
            } ?: return@Callback false
            var spd1 = getSignedSpeed(true, moveTarget.course)
            var spd2 = getSignedSpeed(false, moveTarget.pitch)
            //除series为10且固件版本不低于103的设备外，按读取到的反向设置取反
            if (device.properties.series != 10 || (usbHubVersion < 103 && gimbalVersion < 103)) {
                if (reverseCourse == true) {
                    spd1 = -spd1
                }
                if (reversePitch == true) {
                    spd2 = -spd2
                }
            }
            // A finished axis sends 0 while the other axis keeps moving.
            val x = if (courseFinished) 0 else spd1
            val y = if (pitchFinished) 0 else spd2
            communicator.pushRequester.controlJoystick(false, x, y)
            lastMoveTime = System.currentTimeMillis()
            // The first push cancels the prepare timeout and posts onStart to the main handler.
            // notifyStart checks isRunning again because stop() may run in between.
            if (!isMoving) {
                handler.removeCallbacks(prepareTimeoutRunnable)
                handler.post {
                    notifyStart()
                }
            }
            isMoving = true
            moveHandler?.sendEmptyMessageDelayed(MSG_MOVE, 50)
        }
        true
    }

    /**
     * Returns an unsigned whole-degree change, taking the short way across ±180. For example, 179
     * to -179 gives a raw difference of 358, so 360 - 358 = 2. Otherwise both values are truncated
     * before subtracting: 10.9 and 12.2 give 2. Both arrays must be non-null.
     */
    private fun getAngleDelta(isCourse: Boolean): Int {
        val index = if (isCourse) 0 else 1
        val last = lastAngles!![index]
        val current = currentAngles!![index]
        val delta = if (abs(last - current) > 180f) {
            360 - abs(last - current).toInt()
        } else {
            abs(last.toInt() - current.toInt())
        }
        return delta
    }

    /**
     * The sign follows the target's sign, and a zero target yields zero speed.
     */
    private fun getSignedSpeed(isCourse: Boolean, target: Int): Int {
        val spd = if (isCourse) speeds[0] else speeds[1]
        return if (target != 0) {
            if (target > 0) spd else -spd
        } else 0
    }

    /**
     * Reverse flags and installation method must be known. Every protocol type except 2 must also
     * have seen follow mode 1.
     */
    private fun canMove(): Boolean {
        return if (device.properties.protocolType != 2) {
            reverseCourse != null && reversePitch != null && installationMethod != -1
                    && followMode == 1
        } else {
            reverseCourse != null && reversePitch != null && installationMethod != -1
        }
    }

    /**
     * When not ready, stops and posts error 6. Every call replaces the target, but speeds,
     * finished flags and the thread are only set up on the first call while not running.
     */
    @Synchronized
    override fun move(initialSpeed: Int, course: Int, pitch: Int) {
        if (!canMove()) {
            stop()
            handler.post { notifyPrepareRequired() }
            return
        }
        target = MoveTarget(course, pitch)
        if (!isRunning) {
            isRunning = true
            this.speeds[0] = abs(initialSpeed)
            this.speeds[1] = abs(initialSpeed)
            if (course == 0) {
                courseFinished = true
            }
            if (pitch == 0) {
                pitchFinished = true
            }
            moveThread = HandlerThread("angle_control").apply {
                start()
            }
            //取消尚未执行的归零请求
            handler.removeCallbacks(keepZeroSendingRunnable)
            moveHandler = Handler(moveThread!!.looper, messageCallback)
            moveHandler!!.sendEmptyMessage(MSG_MOVE)
        }
    }

    /**
     * Called both after the parameter read and from state pushes, because either may complete
     * readiness last. Clearing isPrepare makes onPrepared fire once per prepare().
     */
    private fun checkPrepare() {
        if (isPrepare && canMove()) {
            isPrepare = false
            handler.removeCallbacks(prepareTimeoutRunnable)
            callback?.onPrepared()
        }
    }

    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // Skips responses from other devices, failed responses and respType 1.
        if (device != event.device || !event.result || event.respType == 1) {
            return
        }
        when (event.requestId) {
            48 -> {
                if (!isRunning && !isPrepare) {
                    return
                }
                val state = event.data as GimbalState
                if (followMode == -1 && state.followMode == 1) {
                    followMode = state.followMode
                }
                checkPrepare()
                //协议类型不是2且已不处于跟随模式时取消
                if (device.properties.protocolType != 2 && followMode != -1
                    && state.followMode != 1) {
                    stop()
                    callback?.onCancel()
                }
                if (currentAngles == null) {
                    currentAngles = FloatArray(2)
                }
                currentAngles!![0] = state.courseAngle
                currentAngles!![1] = state.pitchAngle
                if (isMoving) {
                    val t = target ?: synchronized(this) {
                        target
                    } ?: return
                    // The first sample after moving begins becomes the baseline, with progress set
                    // back to zero.
                    if (lastAngles == null) {
                        lastAngles = currentAngles!!.clone()
                        angleProgress[0] = 0
                        angleProgress[1] = 0
                    } else {
                        angleProgress[0] += getAngleDelta(true)
                        angleProgress[1] += getAngleDelta(false)
                        callback?.onProgress(angleProgress[0], angleProgress[1])
                        lastAngles = currentAngles!!.clone()
                        // Degrees still to go; a negative value means the move has overshot.
                        val courseDiff = abs(t.course) - angleProgress[0]
                        val pitchDiff = abs(t.pitch) - angleProgress[1]
                        speeds[0] = limitSpeedNearTarget(speeds[0], courseDiff)
                        speeds[1] = limitSpeedNearTarget(speeds[1], pitchDiff)
                        // With installation method 1, a positive course target finishes only after
                        // overshooting by 3 degrees, while a negative target finishes within 3
                        // degrees of the goal; method 0 mirrors this. Example: method 1, course
                        // 90, progress 93 gives a diff of -3, so the course is finished. Other
                        // methods never finish the course here.
                        if ((installationMethod == 1 && ((t.course > 0 && courseDiff <= -3) || (t.course < 0 && courseDiff <= 3))) ||
                            (installationMethod == 0 && ((t.course < 0 && courseDiff <= -3) || (t.course > 0 && courseDiff <= 3)))
                        ) {
                            courseFinished = true
                        }
                        // A zero pitch target always meets this condition, so its axis finishes on
                        // the first progress sample.
                        if (pitchDiff <= 0) {
                            pitchFinished = true
                        }
                        if (courseFinished && pitchFinished) {
                            stop()
                            callback?.onFinish()
                        }
                    }
                    // Polls parameter 171 at most every 350 ms, and only when a state push arrives
                    // while moving on a protocol type other than 0.
                    if (System.currentTimeMillis() - lastTime >= 350 && device.properties.protocolType != 0) {
                        lastTime = System.currentTimeMillis()
                        gimbal.logger.log(3, "读俯仰系统参数【171】", tag)
                        callback?.onLog(3, "读俯仰系统参数【171】")
                        val sysParamRequestBuilder = communicator.sysParamRequestBuilder
                        sysParamRequestBuilder.setRequest(SysParamGetRequest(79, 171))
                        sysParamRequestBuilder.buildAndExecute()
                    }
                }
            }

            79 -> {
                val param = event.data as GimbalParam
                //在移动中才判断
                if (isMoving && param.paramId == 171 && device.properties.protocolType != 0) {
                    if (event.respType == 2) {
                        // A raw value of 0 or one equal to ignoreCourse is skipped, and skipping
                        // resets the stall counter. The value is scaled by 0.01 to get degrees.
                        if (param.value != 0 && param.value != ignoreCourse) {
                            val value = param.value / 100f
                            gimbal.logger.log(
                                3, "俯仰系统参数【171】当前角度：$value, 上次角度：$lastValue",
                                tag
                            )
                            callback?.onLog(
                                3, "俯仰系统参数【171】当前角度：$value, 上次角度：$lastValue"
                            )
                            // Counts consecutive readings within 2 degrees of the previous one,
                            // and the first of them stamps startIgnoreTime. If readings arrive
                            // every 350 ms, the ninth one is the first that falls 2500 ms after
                            // the start, so time rather than the count of 5 decides.
                            if (abs(lastValue - value) < 2) {
                                countIgnoreTime++
                                //只有第一次才需要赋值
                                if (countIgnoreTime == 1) {
                                    startIgnoreTime = System.currentTimeMillis()
                                }
                                gimbal.logger.log(5, "与上次角度相差小于2，计数：$countIgnoreTime", tag)
                                callback?.onLog(5, "与上次角度相差小于2，计数：$countIgnoreTime")
                            } else {
                                countIgnoreTime = 0
                            }
                            lastValue = value
                            //角度连续多次几乎不变并持续一段时间，认为已到达限位
                            if (countIgnoreTime >= 5 && System.currentTimeMillis() - startIgnoreTime >= 2500) {
                                stop()
                                gimbal.logger.log(
                                    6, "与上次角度相差小于2，计数超过5次，并且从计数计时超过2500毫秒", tag
                                )
                                callback?.onLog(
                                    6, "与上次角度相差小于2，计数超过5次，并且从计数计时超过2500毫秒"
                                )
                                callback?.onError(3, "云台已达限位")
                            }
                        } else {
                            lastValue = Float.MAX_VALUE
                            countIgnoreTime = 0
                            gimbal.logger.log(3, "俯仰系统参数【171】 = ${param.value}, 精度：0.01, 忽略", tag)
                            callback?.onLog(3, "俯仰系统参数【171】 = ${param.value}, 精度：0.01, 忽略")
                        }
                    }
                } else if (!isMoving) {
                    //如果非移动状态，重置状态
                    lastValue = Float.MAX_VALUE
                    countIgnoreTime = 0
                }
            }

            // A reset push with data 1 cancels any prepare or move in progress.
            99 -> {
                if (event.data as Int == 1 && (isRunning || isPrepare)) {
                    gimbal.logger.log(3, "收到云台开始复位推送，取消旋转", tag)
                    callback?.onLog(3, "收到云台开始复位推送，取消旋转")
                    stop()
                    callback?.onCancel()
                } else {
                    return
                }
            }

            44 -> {
                val btnState = event.data as KeyState
                if (btnState.isModeKeyPressed && (isRunning || isPrepare)) {
                    gimbal.logger.log(3, "检测到扳机键按下，取消旋转", tag)
                    callback?.onLog(3, "检测到扳机键按下，取消旋转")
                    stop()
                    callback?.onCancel()
                } else {
                    return
                }
            }
        }
    }

    /**
     * Ignored while running. resetState clears values left from any earlier session before the new
     * read.
     */
    @Synchronized
    override fun prepare() {
        if (isRunning) {
            return
        }
        resetState()
        isPrepare = true
        if (device.properties.protocolType == 0) {
            //发送静止命令
            communicator.pushRequester.controlJoystick(false, 0, 0)
            communicator.pushRequester.controlJoystick(false, 0, 0)
            communicator.pushRequester.controlJoystick(false, 0, 0)
        }
        // Firmware versions come from the device cache; a missing version counts as 0.
        usbHubVersion = Gimbal.getInstance().getCache(device).getFirmwareVersion(Firmware.Type.USB_HUB)?.versionCode() ?: 0
        gimbalVersion = Gimbal.getInstance().getCache(device).getFirmwareVersion(Firmware.Type.GIMBAL)?.versionCode() ?: 0
        //series为10且固件版本不低于103时，不读取参数，直接使用默认值
        if (device.properties.series == 10 && (usbHubVersion >= 103 || gimbalVersion >= 103)) {
            reverseCourse = false
            reversePitch = false
            installationMethod = 1
            checkPrepare()
        } else {
            val builder = communicator.generalRequestBuilder.apply {
                if (device.properties.protocolType == 0) {
                    addRequest(GetRequest(28))
                    addRequest(GetRequest(25))
                } else {
                    addRequest(GetRequest(5))
                    addRequest(GetRequest(4))
                    addRequest(GetRequest(25))
                }
            }
            builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onFail(responses: List<ResponseEvent>?) {
                    // On failure, runs the timeout handler at once, which reports error 7 if still
                    // preparing.
                    prepareTimeoutRunnable.run()
                }

                override fun onSuccess(responses: List<ResponseEvent>) {
                    val cache = Gimbal.getInstance().getCache(device)
                    // A user parameter equal to 1 marks that axis as reversed, and the
                    // installation method defaults to 1.
                    reverseCourse = cache.getUserParam(11) == 1
                    reversePitch = cache.getUserParam(10) == 1
                    //默认是使用方式1
                    installationMethod = if (cache.installationMethod != null) {
                        cache.installationMethod!!
                    } else {
                        1
                    }
                    callback?.onLog(
                        3, "航向：${if (reverseCourse == true) "反向" else "正向"}"
                    )
                    callback?.onLog(
                        3, "俯仰：${if (reversePitch == true) "反向" else "正向"}"
                    )
                    callback?.onLog(3, "安装方式：${installationMethod}")
                    checkPrepare()
                }
            })
            builder.buildAndExecGet()
        }
        gimbal.logger.log(3, "初始化：读取安装方式和是否反向", tag)
        callback?.onLog(3, "初始化：读取安装方式和是否反向")
        //通过监听回调当前状态
        Gimbal.getInstance().registerObserver(this)
        if (device.properties.protocolType != 2) {
            communicator.generalRequestBuilder.apply {
                addRequest(SetRequest(54, 1))
            }.buildAndExecSet()
        }
        // Cancelled by checkPrepare, by the first joystick push or by stop(); otherwise it fires
        // onPrepareTimeout.
        handler.postDelayed(prepareTimeoutRunnable, 8000)
    }

    /**
     * Notifies no callback, so each caller reports its own outcome. Clearing moveHandler's queue
     * breaks the 50 ms loop. A pending keepZeroSendingRunnable stays scheduled.
     */
    @Synchronized
    override fun stop() {
        resetState()
        Gimbal.getInstance().unregisterObserver(this)
        moveHandler?.removeCallbacksAndMessages(null)
        handler.removeCallbacks(prepareTimeoutRunnable)
        moveThread?.quit()
        moveThread = null
    }

    /**
     * Leaves speeds, angleProgress, currentAngles, firmware versions and ignore angles untouched.
     * move() rewrites speeds, and the first sample zeroes progress.
     */
    private fun resetState() {
        isRunning = false
        target = null
        isMoving = false
        followMode = -1
        reverseCourse = null
        reversePitch = null
        lastAngles = null
        installationMethod = -1
        courseFinished = false
        pitchFinished = false
        isPrepare = false
        lastValue = Float.MAX_VALUE
        countIgnoreTime = 0
    }

    /**
     * 让云台停止
     */
    @Synchronized
    override fun reset() {
        stop()
        // Delay = keepZeroSendingDuration + 1000 minus the time since the last push. For example,
        // with a duration of 2000 and 1200 ms elapsed, the request goes out after 1800 ms.
        val time = System.currentTimeMillis() - lastMoveTime
        val duration = device.properties.joystickControlProperty.keepZeroSendingDuration + 1000
        handler.postDelayed(keepZeroSendingRunnable, duration - time)
    }

    /**
     * 设置回调监听
     */
    override fun setCallback(callback: SingleTimeMoveController.Callback?) {
        this.callback = callback
    }

    /**
     * Runs on the main handler, and the lock makes the isRunning check agree with stop().
     */
    private fun notifyStart() {
        synchronized(this) {
            if (isRunning) {
                callback?.onStart()
            }
        }
    }

    private fun notifyPrepareRequired() {
        callback?.onError(6, "必须调用${SingleTimeMoveController::prepare.name}()，准备好后才能开始移动")
    }

    /**
     * Compared with the raw, unscaled value of parameter 171.
     */
    private var ignoreCourse = 0
    private var ignorePitch = 0

    override fun setIgnoreAngle(course: Int, pitch: Int) {
        ignoreCourse = course
        ignorePitch = pitch
    }

    /**
     * Does nothing if preparation has already finished or been stopped, so a late timeout is
     * harmless.
     */
    private fun onPrepareTimeout() {
        if (isPrepare) {
            stop()
            callback?.onError(7, "初始化失败，读取必须参数超时")
            callback?.onLog(6, "初始化失败，读取必须参数超时")
        }
    }

    /**
     * Sends set request 55 with value 2. It is scheduled by reset() and cancelled when move()
     * starts a new run.
     */
    private val keepZeroSendingRunnable = Runnable {
        val builder = communicator.generalRequestBuilder
        builder.addRequest(SetRequest(55, 2))
        builder.buildAndExecSet()
    }

    private var lastTime = 0L

    /**
     * Signed target degrees; the sign picks the direction, and the magnitude is compared with the
     * accumulated progress.
     */
    private class MoveTarget(var course: Int, var pitch: Int)
}
