/*
 * Runs a two-stage gimbal move for the latest connected BLE device and reports results through one
 * client callback. move() first drives an AutoMoveController to a starting course angle. When that
 * stage finishes or errors, startMove() stops it and, 300 ms later, prepares the
 * SingleTimeMoveController, whose onPrepared() issues the actual move with the stored speed,
 * course and pitch. Both controllers are rebuilt when the latest device differs from lastDevice. A
 * main-thread Handler carries an 8 s start timeout and the delayed prepare, and reset() and stop()
 * clear everything it has pending.
 */
package com.telnevia.gimbal.model

import android.os.Handler
import android.os.Looper

import cn.wandersnail.commons.util.Logger

import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.TargetAngle
import com.telnevia.lib.gimbal.entity.Axis
import com.telnevia.lib.gimbal.extensions.joystick.AutoMoveController
import com.telnevia.lib.gimbal.extensions.joystick.SingleTimeMoveController
import com.telnevia.router.gimbal.ISingleTimeMoveController

class SingleTimeMoveControllerImpl : ISingleTimeMoveController, TagProvider {
    private var controller: SingleTimeMoveController? = null
    private var moveController: AutoMoveController? = null
    private var callback: ISingleTimeMoveController.Callback? = null
    private val controllerFactory = Gimbal.getInstance().controllerFactory
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reports error 5 if the first stage has not finished, errored or been cancelled within 8 s.
     * Each of those outcomes removes this runnable.
     */
    private val startTimeoutRunnable = Runnable {
        callback?.onError(5, "开始超时")
    }
    /**
     * The device both controllers were built for. It is written only in move(), so initialize()
     * keeps rebuilding controller until move() records the device.
     */
    private var lastDevice: BleDevice? = null
    /**
     * Second-stage parameters, read when onPrepared() fires, so the latest move() values win.
     */
    private var speed = 0
    private var course = 0
    private var pitch = 0

    override fun setCallback(callback: ISingleTimeMoveController.Callback) {
        this.callback = callback
    }

    override fun reset() {
        Logger.e(logTag(),"reset")
        moveController?.stop()
        controller?.reset()
        // Drops the pending timeout and any delayed prepare posted by startMove().
        handler.removeCallbacksAndMessages(null)
    }

    override fun stop() {
        Logger.e(logTag(),"stop")
        moveController?.stop()
        controller?.stop()
        handler.removeCallbacksAndMessages(null)
    }

    override fun move(startingAngle: Int, speed: Int, course: Int, pitch: Int) {
        // Checked once outside the lock and again inside it. With no device connected, each failed
        // initialize() reports its own error before the init-failure error.
        if (!initialize()) {
            synchronized(this) {
                if (!initialize()) {
                    callback?.onError(0, "初始化失败")
                    return
                }
            }
        }
        val device = BleManager.getLatestDevice()
        // Reuses the auto-move controller unless none exists or the latest device changed.
        if (moveController == null || lastDevice != device) {
            if (device == null) {
                callback?.onError(0, "设备未连接")
                return
            }
            lastDevice = device
            moveController = controllerFactory.getAutoMoveController(device)
            moveController!!.setResetWhenOver(false)
            moveController!!.setCallback(object : AutoMoveController.Callback {
                override fun onStart() {
                    Logger.d(logTag(), "AutoMoveController onStart")
                }

                // Finish and error both continue to the second stage, so a failed first stage
                // still runs the main move.
                override fun onFinish() {
                    Logger.d(logTag(), "AutoMoveController onFinish")
                    startMove(this@SingleTimeMoveControllerImpl.speed, this@SingleTimeMoveControllerImpl.course, this@SingleTimeMoveControllerImpl.pitch)
                }

                override fun onCancel() {
                    Logger.e(logTag(),"AutoMoveController onCancel")
                    callback?.onCancel()
                    handler.removeCallbacks(startTimeoutRunnable)
                }

                override fun onError(code: Int, msg: String) {
                    Logger.d(logTag(), "AutoMoveController onError: $msg")
                    startMove(this@SingleTimeMoveControllerImpl.speed, this@SingleTimeMoveControllerImpl.course, this@SingleTimeMoveControllerImpl.pitch)
                }

                override fun onArrive(controller: AutoMoveController, angle: TargetAngle) {

                }
            })
        }
        this.speed = speed
        this.course = course
        this.pitch = pitch
        // A single track point on the course axis takes the gimbal to startingAngle before the
        // move.
        moveController!!.setTrackPoints(listOf(TargetAngle(Axis.COURSE, startingAngle)))
        moveController!!.start()
        // The starting angle is scaled by 100 before being passed on, so 30 becomes 3000.
        controller!!.setIgnoreAngle(startingAngle * 100, 0)
        // Clears any earlier timeout or pending prepare before arming a new 8 s timeout.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(startTimeoutRunnable, 8000)
    }

    /**
     * Stops the first stage, then after 300 ms stops a still-running controller and calls
     * prepare(). The move itself waits for onPrepared().
     */
    private fun startMove(speed: Int, course: Int, pitch: Int) {
        handler.removeCallbacks(startTimeoutRunnable)
        moveController!!.stop()
        handler.postDelayed({
            if (controller!!.isRunning) {
                controller!!.stop()
            }
            this.speed = speed
            this.course = course
            this.pitch = pitch
            controller!!.prepare()
        }, 300)
    }

    /**
     * Returns true when a controller already exists for the current device. Otherwise it builds
     * one and forwards its callbacks to the client callback, and returns false only when no device
     * is connected.
     */
    private fun initialize(): Boolean {
        val device = BleManager.getLatestDevice()
        if (controller != null && lastDevice == device) {
            return true
        }
        if (device == null) {
            callback?.onError(0, "设备未连接")
            return false
        }
        controller = controllerFactory.getSingleTimeMoveController(device)
        controller!!.setCallback(object : SingleTimeMoveController.Callback {
            override fun onPrepared() {
                Logger.d(logTag(), "move")
                @Suppress("NAME_SHADOWING") val device = BleManager.getLatestDevice()
                var course = this@SingleTimeMoveControllerImpl.course
                var pitch = this@SingleTimeMoveControllerImpl.pitch
                // On protocolType 0 devices course and pitch are multiplied by 4, so 10 becomes
                // 40. The stored fields stay unchanged.
                if (device != null && device.properties?.protocolType == 0) {
                    course *= 4
                    pitch *= 4
                }
                controller!!.move(this@SingleTimeMoveControllerImpl.speed, course, pitch)
            }

            override fun onFinish() {
                Logger.d(logTag(), "controller onFinish")
                callback?.onFinish()
            }

            override fun onCancel() {
                Logger.e(logTag(),"  controller!!.setCallback  controller onCancel")
                callback?.onCancel()
            }

            override fun onProgress(course: Int, pitch: Int) {
                callback?.onProgress(course, pitch)
            }

            override fun onError(code: Int, msg: String) {
                Logger.d(logTag(), "controller onError :$msg")
                callback?.onError(code, msg)
            }

            override fun onStart() {
                Logger.d(logTag(), "controller onStart")
                callback?.onStart()
            }
        })
        return true
    }
}
