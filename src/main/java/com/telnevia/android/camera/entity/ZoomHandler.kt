/*
 * Turns control reports of a zoom type and speed into listener callbacks on the main thread, for
 * zoom, a second zoom path and follow focus. All three update methods store the latest type, speed
 * and arrival time, and share lastType, so a callback fires only when a nonzero type repeats from
 * one call to the next and the speed is nonzero. The main zoom path also starts one background
 * loop on the thread pool. That loop rereads the shared fields, posts onZoomHandleComplete and
 * sleeps for an interval that shrinks as speed grows. It keeps going until reports stop for 2000
 * ms, the type becomes 0 or stop() is called.
 */
package com.telnevia.android.camera.entity

import android.os.Handler
import android.os.Looper

import cn.wandersnail.commons.util.Logger

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.pow

/**
 * The private constructor leaves Holder's instance as the only one.
 */
class ZoomHandler private constructor(){
    /**
     * The background loop rereads these on every step, so new reports change its pace and
     * direction without a restart.
     */
    private var zoomType = 0
    private var speed = 0

    private val threadPool: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Set under the lock in startHandleThread so that at most one loop runs at a time; cleared by
     * stop() or when the loop ends.
     */
    private var running = false
    private val listeners = ArrayList<OnZoomChangeListener>()
    /**
     * Tuning for the loop's step interval, read on every step: interval in ms = baseUnit /
     * baseNum1^(speed^baseNum2).
     */
    var baseNum1 = 1.6
    var baseNum2 = 1.3
    var baseUnit = 300
    /**
     * The loop keeps running only while the last report is less than 2000 ms old.
     */
    private var lastReceiveTime = 0L

    /**
     * Type from the previous call of any update method; the first report of a new type only
     * records it here.
     */
    private var lastType: Int = 0

    /**
     * Bound to the main looper, so listener callbacks run on the main thread even when posted from
     * the loop.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        val instance: ZoomHandler
            get() = Holder.zoomHandler
    }

    @Synchronized
    fun addListener(listener: OnZoomChangeListener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun removeListener(listener: OnZoomChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Example: calls (1, 2) then (1, 2); the first only sets lastType to 1, and the second posts
     * onZoom(true, true) and starts the loop.
     */
    fun updateOriginalZoomState(zoomType: Int, speed: Int) {
       this.zoomType = zoomType
       this.speed = speed
        Logger.e("821612564162631209999999999999", "777777777777777  zoomType: " + zoomType + "  , speed: " + speed + "   ,lastType = " + lastType)

        if (lastType == zoomType){
            if (lastType != 0 && speed != 0){
                // The lambda captures this call's parameters, so listeners see these values even
                // if later calls change the fields.
                handler.post {
                    for (listener in listeners) {
                        Logger.e("821612564162631209999999999999", "进入了handler   zoomType: " + zoomType + ", speed: " + speed )
                        listener.onZoom(zoomType == 1, speed != -1)
                    }
                }
                // While the wheel is held, the loop keeps stepping at the rate of its speed.
                startHandleThread()
            }
        }

        // Recorded after the check, so the comparison above is always against the previous call.
        lastType = zoomType

        Logger.e("调试测试99999", "updateOriginalZoomState 999999999999  zoomType: " + zoomType + ", speed: " + speed )

        // Refreshed on every call, even when nothing fires, which keeps a running loop alive.
        lastReceiveTime = System.currentTimeMillis()
    }

    /**
     * Same gating but calls onZoom01 and starts no loop; because it shares lastType, it can arm or
     * block the next zoom report.
     */
    fun updateOriginalZoomState01(zoomType: Int, speed: Int) {
        this.zoomType = zoomType
        this.speed = speed

        if (lastType == zoomType){
            if (lastType != 0 && speed != 0){
                Logger.e("78787857888999", "777777777777777  zoomType: " + zoomType + ", speed: " + speed )
                handler.post {
                    for (listener in listeners) {
                        Logger.e("78787857888999", "888888888888888  zoomType: " + zoomType + ", speed: " + speed )
                        listener.onZoom01(zoomType == 1, speed != -1)
                    }
                }
            }
        }

        lastType = zoomType

        Logger.e("调试测试", "updateOriginalZoomState01 999999999999  zoomType: " + zoomType + ", speed: " + speed )

        lastReceiveTime = System.currentTimeMillis()
    }

    fun updateOriginalFollowFocus(zoomType: Int, speed: Int) {
        this.zoomType = zoomType
        this.speed = speed

        if (lastType == zoomType){
            if (lastType != 0 && speed != 0){
                Logger.e("95645946565652", "777777777777777  zoomType: " + zoomType + ", speed: " + speed )
                handler.post {
                    for (listener in listeners) {
                        Logger.e("95645946565652", "888888888888888  zoomType: " + zoomType + ", speed: " + speed )
                        listener.onFollowFocus(zoomType == 1, speed != -1)
                    }
                }

            }
        }

        lastType = zoomType

        Logger.e("95645946565652", "999999999999  zoomType: " + zoomType + ", speed: " + speed )

        Logger.e("调试测试", "updateOriginalFollowFocus 999999999999  zoomType: " + zoomType + ", speed: " + speed )

        lastReceiveTime = System.currentTimeMillis()
    }

    /**
     * Check-and-set under the lock lets only one caller launch the loop; other callers return at
     * once while it runs.
     */
    private fun startHandleThread() {
        synchronized(this) {
            if (running) {
                return
            }
            running = true
        }
        threadPool.execute {
            while (System.currentTimeMillis() - lastReceiveTime < 2000) {
                val zoomType = zoomType
                var speed = speed
                // A stop() call is seen here only after the current sleep ends.
                if (zoomType == 0 || !running) {
                    break
                }
                if (speed == -1 || speed == -1) {
                    break
                }
                // Speed 0 would sleep 300 ms; treating it as 1 gives 187 ms.
                if (speed == 0) {
                    speed = 1
                }

                if (zoomType != 0) {
                    handler.post {
                        for (listener in listeners) {
                            // This reads the field when the post runs, not the local copy taken at
                            // the top of the step.
                            listener.onZoomHandleComplete(this.zoomType == 1)
                        }
                    }
                }
                try {
                    // With the defaults, speed 1 gives 300 / 1.6 = 187 ms, speed 2 about 94 ms and
                    // speed 3 about 42 ms; an interrupted sleep is swallowed and the conditions
                    // are checked again.
                    Thread.sleep((baseUnit / baseNum1.pow(speed.toDouble().pow(baseNum2))).toLong())
                    Logger.e("调试测试", " 999 startHandleThread    speed: " + speed + ", time: " + (baseUnit / baseNum1.pow(speed.toDouble().pow(baseNum2))).toLong())
                } catch (e: Exception) {
                }
            }
            // Cleared on exit so the next qualifying zoom report can launch a new loop.
            running = false
        }


    }

    fun stop() {
        running = false
    }

    private fun work() {
        while (true) {
            Thread.sleep(200)
            Thread.sleep(200)
        }
    }

    private class Holder {
        companion object {
            val zoomHandler = ZoomHandler()
        }
    }

    /**
     * zoomIn is true for type 1, and hasKnob is false only when the speed is -1.
     */
    interface OnZoomChangeListener {
        fun onFollowFocus(zoomIn: Boolean, hasKnob: Boolean)

        /**
         * 变焦
         * @param zoomIn true-放大，false-缩小
         * @param hasKnob 是否有变焦拨杆，true-有拨杆，false-无拨杆
         */
        fun onZoom(zoomIn: Boolean, hasKnob: Boolean)

        /**
         * Called by updateOriginalZoomState01 under the same rule as onZoom, but no repeat loop
         * follows it.
         */
        fun onZoom01(zoomIn: Boolean, hasKnob: Boolean)

        /**
         * 控制处理完一次
         * @param zoomIn true-放大，false-缩小
         */
        fun onZoomHandleComplete(zoomIn: Boolean)
    }
}
