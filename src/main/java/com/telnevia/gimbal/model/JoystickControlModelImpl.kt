/*
 * Turns joystick input into periodic joystick commands for a BLE gimbal. Callers feed move() with
 * an angle and radii, and start() submits this object as a Runnable to a cached thread pool. run()
 * then loops, calling sendJoystickData() and sleeping for the device's transmit interval. The loop
 * ends when stopped, paused, idle for over ten seconds, or after a zero command with no newer
 * input. executorRunning, guarded by the object's monitor, keeps at most one loop alive, and a
 * later move() or start() resubmits it.
 */
package com.telnevia.gimbal.model

import cn.wandersnail.commons.util.Logger

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.request.SetRequest

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class JoystickControlModelImpl(private val device: BleDevice) : JoystickControlModel, Runnable {
    companion object {
        const val DIRECTION_MIDDLE = 0
        const val DIRECTION_TOP = 1
        const val DIRECTION_RIGHT = 2
        const val DIRECTION_BOTTOM = 3
        const val DIRECTION_LEFT = 4
        const val DIRECTION_TOP_LEFT = 5
        const val DIRECTION_TOP_RIGHT = 6
        const val DIRECTION_BOTTOM_LEFT = 7
        const val DIRECTION_BOTTOM_RIGHT = 8

        /**
         * Maps a vector to whole degrees 0..359: atan2 yields -180..180, adding 360 makes it
         * positive, and the remainder folds it back. For example, dx=-1, dy=-1 gives -135+360=225,
         * and dx=0, dy=1 gives 450, which becomes 90.
         */
        fun getDegree(dx: Float, dy: Float): Int {
            val angle = Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble())) + 360
            return angle.toInt() % 360
        }

        /**
         * Buckets a degree into eight sectors whose edges sit thresholdDegree from each axis. With
         * the 30 used below: 0..30 right, 31..60 top-right, 61..120 top, 121..150 top-left,
         * 151..210 left, 211..240 bottom-left, 241..300 bottom, 301..330 bottom-right. 331..360
         * and negatives fall to right, and only values above 360 give middle.
         */
        fun getDirection(degree: Int, thresholdDegree: Int): Int = when {
            degree <= thresholdDegree -> DIRECTION_RIGHT
            degree <= 90 - thresholdDegree -> DIRECTION_TOP_RIGHT
            degree <= 90 + thresholdDegree -> DIRECTION_TOP
            degree <= 180 - thresholdDegree -> DIRECTION_TOP_LEFT
            degree <= 180 + thresholdDegree -> DIRECTION_LEFT
            degree <= 270 - thresholdDegree -> DIRECTION_BOTTOM_LEFT
            degree <= 270 + thresholdDegree -> DIRECTION_BOTTOM
            degree <= 360 - thresholdDegree -> DIRECTION_BOTTOM_RIGHT
            degree > 360 -> DIRECTION_MIDDLE
            else -> DIRECTION_RIGHT
        }
    }

    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val requesterProvider = Gimbal.getInstance().getRequesterProvider(device)

    /**
     * Set true under the lock when a task is submitted and false when run() leaves, so start() can
     * tell whether a loop already exists.
     */
    @Volatile
    private var executorRunning = false
    /**
     * Once stop() sets this, start() returns early on every later call, so no new loop is
     * submitted from this class.
     */
    private var isStopped = false
    private var isPaused = false
    private var degree = 0
    private var moveRadius = 0
    private var isControlRoll = false
    /**
     * Compared by sendJoystickData() to detect input that arrived during a send. It starts at 0,
     * so a loop started from init exits on its first check until move() sets it.
     */
    private var lastActionTime = 0L
    private var totalRadius = 0

    init {
        if (device.properties.protocolType == 0) {
            start()
        }
    }

    override fun setToInitialPosition() {
        Logger.e("85641511541515115"," 调用了setToInitialPosition   ")
        val builder = requesterProvider.generalRequestBuilder
        // The request is queued, then sent by buildAndExecSet(), before the loop is restarted for
        // protocolType 0 devices.
        builder.addRequest(SetRequest(55, 2))
        builder.buildAndExecSet()
        if (device.properties.protocolType == 0) {
            start()
        }
    }

    override fun start() {
        if (isStopped) {
            return
        }
        // Shares the monitor with run()'s exit check: either the running loop sees isPaused
        // cleared and keeps going, or it has already exited and a new task is submitted.
        synchronized(this) {
            isPaused = false
            if (!executorRunning) {
                executorRunning = true
                executor.execute(this)
            }
        }
    }

    override fun stop() {
        isStopped = true
    }

    override fun pause() {
        isPaused = true
    }

    /**
     * The worker thread reads these fields on its next send. Refreshing lastActionTime keeps the
     * loop inside its idle limit and marks this input as newer than any send in flight.
     */
    override fun move(roll: Boolean, degree: Int, moveRadius: Int, totalRadius: Int) {
        this.isControlRoll = roll
        this.degree = degree
        this.moveRadius = moveRadius
        this.totalRadius = totalRadius
        lastActionTime = System.currentTimeMillis()
        start()
    }

    private fun sendJoystickData() {
        // Snapshot of the input time, compared after sending to tell whether move() ran meanwhile.
        val actionTime = lastActionTime
        // Full deflection maps to ±700 on protocolType 0 and ±200 otherwise.
        val max = if (device.properties.protocolType == 0) {
            700
        }else {
            200
        }
        var pitch = 0
        var roll = 0
        // Diagonals set both axes to the full radius rather than splitting it. Middle (a degree
        // over 360) leaves both at zero.
        when (getDirection(degree, 30)) {
            DIRECTION_TOP_RIGHT -> {
                pitch = moveRadius
                roll = moveRadius
            }
            DIRECTION_TOP -> {
                pitch = moveRadius
            }
            DIRECTION_RIGHT -> {
                roll = moveRadius
            }
            DIRECTION_LEFT -> {
                roll = -moveRadius
            }
            DIRECTION_TOP_LEFT -> {
                pitch = moveRadius
                roll = -moveRadius
            }
            DIRECTION_BOTTOM_LEFT -> {
                pitch = -moveRadius
                roll = -moveRadius
            }
            DIRECTION_BOTTOM_RIGHT -> {
                pitch = -moveRadius
                roll = moveRadius
            }
            DIRECTION_BOTTOM -> {
                pitch = -moveRadius
            }
        }
        // Integer scaling to the device range: moveRadius 50 of totalRadius 100 at 45° on protocol
        // 0 gives 50*700/100 = 350 on both axes. A zero totalRadius yields 0 instead of dividing
        // by zero. The horizontal value goes out as course.
        val course = if (totalRadius == 0) 0.toShort() else (roll * max / totalRadius).toShort()
        val p = if (totalRadius == 0) 0.toShort() else (pitch * max / totalRadius).toShort()

        Logger.e("20191206"," course :${course} , pitch :${p}")

        requesterProvider.pushRequester.controlJoystick(isControlRoll, course.toInt(), p.toInt())
        synchronized(this) {
            // A zero command with no newer move() pauses the loop, so one neutral packet is sent
            // and the thread exits at its next check.
            if (p.toInt() ==0 && course.toInt() == 0 && lastActionTime == actionTime){
                isPaused = true
            }
        }
    }

    override fun run() {
        // Marks a normal exit that already cleared executorRunning under the lock, so finally
        // skips it.
        var exited = false
        try {
            while (true) {
                synchronized(this) {
                    // stop sending after 10 seconds without joystick input
                    if (isStopped || isPaused || System.currentTimeMillis() - lastActionTime > 10000L) {
                        executorRunning = false
                        exited = true
                        return
                    }
                }
                sendJoystickData()
                // transmitFrequency is the pause between packets, in milliseconds as Thread.sleep
                // takes it.
                Thread.sleep(device.properties.joystickControlProperty.transmitFrequency)
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            // After an interrupt the flag is cleared here, so a later start() can submit a fresh
            // loop.
            if (!exited) {
                synchronized(this) {
                    executorRunning = false
                }
            }
        }
    }
}
