/*
 * Implements FollowModeModel on the gimbal library. Reading mode uses the cached gimbal state.
 * Writing sends a set request and waits for a GIMBAL_STATE response whose followMode matches.
 * targetMode of -1 means no set is pending. A 5000 ms timeout runnable, or a non-matching state
 * arriving after that time, reports failure. onCreate must run before responses arrive, and
 * onDestroy unregisters the observer and cancels the timeout.
 */
package com.telnevia.gimbal.model

import android.os.Handler
import android.os.Looper

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleDevice
import com.telnevia.lib.gimbal.data.GimbalState
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

class FollowModeModelImpl(private val device: BleDevice):FollowModeModel {
    private var targetMode = -1
    /**
     * Read by the observer to fail a pending set when a non-matching state arrives more than 5000
     * ms later.
     */
    private var setTime = 0L
    private var callback: FollowModeModel.FollowModeCallback? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reports failure only if the set is still pending, so a success that already cleared
     * targetMode is not overridden.
     */
    private val timeoutRunnable = Runnable {
       if(targetMode != -1){
           targetMode = -1
           callback?.onModeSetResult(false)
       }
    }

    override fun setCallback(callback: FollowModeModel.FollowModeCallback) {
        this.callback = callback
    }

    override var mode: Int
        get() = Gimbal.getInstance().getCache(device as GimbalDevice).gimbalState?.followMode ?: -1
        set(mode) {
            targetMode = mode
            setTime = System.currentTimeMillis()
            // A new set restarts the 5 s window; an earlier pending target is replaced without its
            // own result.
            handler.removeCallbacks(timeoutRunnable)
            handler.postDelayed(timeoutRunnable, 5000)
            val builder = Gimbal.getInstance().getRequesterProvider(device as GimbalDevice).generalRequestBuilder
            builder.addRequest(SetRequest(54, mode))
            builder.buildAndExecSet()
        }

    override fun onCreate() {
        Gimbal.getInstance().registerObserver(eventObserver)
    }

    override fun onDestroy() {
        Gimbal.getInstance().unregisterObserver(eventObserver)
        handler.removeCallbacks(timeoutRunnable)
    }

    private val eventObserver = object : GimbalEventObserver {
        @Observe
        @RunOn(ThreadMode.MAIN)
        override fun onResponse(event: ResponseEvent) {
            // Each state is forwarded through onModeChange and onGimbalState whether or not a set
            // is pending; @RunOn MAIN keeps targetMode on the handler's thread.
            if (event.requestId == RequestId.GIMBAL_STATE) {
                val state = event.data as GimbalState
                if (targetMode != -1) {
                    if (targetMode == state.followMode) {
                        targetMode = -1
                        callback?.onModeSetResult(true)
                        handler.removeCallbacks(timeoutRunnable)
                    } else if (System.currentTimeMillis() - setTime > 5000) {
                        targetMode = -1
                        callback?.onModeSetResult(false)
                    }
                }
                callback?.onModeChange(state.followMode)
                callback?.onGimbalState(state)
            }
        }
    }
}
