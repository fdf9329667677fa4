/*
 * Keeps a local list of timelapse waypoints and drives the gimbal's timelapse feature through
 * general parameter requests. It tracks whether a run is in progress from status pushes.
 * Construction registers the service as a gimbal event observer, so release must be called to
 * unregister it. recordPoint reads the gimbal's current position with parameter 90 and appends it
 * to the list, enabling the feature first if needed, and start sends the whole list as parameter
 * 92. An enable request made while a run is active is held and replayed once a push reports that
 * the run has stopped.
 */
package com.telnevia.gimbal.model

import cn.wandersnail.commons.observer.Observe
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.interfaces.TagProvider
import com.telnevia.gimbal.GimbalModule
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.TimelapsePhotography
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService

/**
 * 延时摄影航点相关功能
 */
class TimelapsePhotographyPathService : GimbalEventObserver, ITimelapsePhotographyPathService, TagProvider {
    /**
     * Waypoints in recording order; start sends them in this order and deletePoint indexes into
     * it.
     */
    private val points = arrayListOf<TimelapsePhotography>()
    private var listener: ITimelapsePhotographyPathService.StatusListener? = null
    /**
     * Mirrors the last status push and changes only in onResponse, never when start succeeds.
     */
    private var running = false
    /**
     * Set only after a successful set of parameter 62 and starts false, so the first recordPoint
     * on an instance always goes through the enable path first.
     */
    private var isTimelapsePhotographyEnabled = false
    //暂存状态，当延时摄影正在运行时要“启用”该功能，则等运行结束后再执行指令
    private var waitingEnable: Boolean? = null
    /**
     * Paired with waitingEnable, and both are cleared together after the replay.
     */
    private var waitingCallback: ((Boolean) -> Unit)? = null

    init {
        // Each instance starts receiving pushes as soon as it is built, and release is the only
        // place that unregisters it.
        Gimbal.instance.registerObserver(this)
    }

    override fun release() {
        Gimbal.instance.unregisterObserver(this)
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun setStatusListener(listener: ITimelapsePhotographyPathService.StatusListener?) {
        this.listener = listener
    }

    /**
     * Only transitions reach the listener: any non-zero push means running, so pushes of 1 then 1
     * call onStart once, and a following 0 calls onStop once.
     */
    @Observe
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        // 94: timelapse running state
        if (event.requestId == RequestId.TIMELAPSE_PHOTOGRAPHY_PATH_STATUS_PUSH && event.data is Int) {
            event.getData<Int>().let {
                val running = it != 0
                if (this.running != running) {
                    this.running = running
                    if (running) {
                        listener?.onStart()
                        Logger.d(logTag(), "timelapse start")
                    } else {
                        listener?.onStop()
                        Logger.d(logTag(), "timelapse stop")
                        // running is already false at this point, so the replayed call goes
                        // straight to the send branch instead of being held again.
                        if (waitingEnable != null) {
                            Logger.d(logTag(), "timelapse waiting：$waitingEnable")
                            setTimelapsePhotographyEnabled(waitingEnable!!, waitingCallback)
                            waitingEnable = null
                            waitingCallback = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Only enabling is deferred during a run, and disabling is sent at once; a second enable
     * during the same run replaces the stored callback.
     */
    override fun setTimelapsePhotographyEnabled(enabled: Boolean, callback: ((Boolean) -> Unit)?) {
        if (running && enabled) {
            waitingEnable = true
            waitingCallback = callback
        } else {
            val builder = GimbalModule.instance.generalRequestBuilder
            builder.addRequest(SetRequest(62, enabled))
            builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(responses: MutableList<ResponseEvent>) {
                    // The local flag changes only on success, so after a failed enable the next
                    // recordPoint asks to enable again.
                    this@TimelapsePhotographyPathService.isTimelapsePhotographyEnabled = enabled
                    callback?.invoke(true)
                }

                override fun onFail(responses: MutableList<ResponseEvent>?) {
                    callback?.invoke(false)
                }
            })
            builder.buildAndExecSet()
        }
    }

    override fun recordPoint(callback: (IntArray?) -> Unit) {
        // When the feature is off, this requests enabling first and records the point once the
        // gimbal confirms; a failed enable reports null.
        if (!isTimelapsePhotographyEnabled) {
            setTimelapsePhotographyEnabled(true) { if (it) recordPoint(callback) else callback.invoke(null) }
        } else {
            val builder = GimbalModule.instance.generalRequestBuilder
            builder.addRequest(GetRequest(90))
            builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
                override fun onSuccess(responses: MutableList<ResponseEvent>) {
                    if (responses.isNotEmpty()) {
                        // Only the first response is read; its course and pitch are returned in
                        // that order, so course 30 and pitch -10 give [30, -10], while the full
                        // object is kept for start.
                        val tp = responses[0].getData<TimelapsePhotography>()
                        points.add(tp)
                        callback.invoke(intArrayOf(tp.courseValue, tp.pitchValue))
                    }
                }

                override fun onFail(responses: MutableList<ResponseEvent>?) {
                    callback.invoke(null)
                }
            })
            builder.buildAndExecGet()
        }
    }

    /**
     * Positions at or past the end are ignored without any error.
     */
    override fun deletePoint(position: Int) {
        if (position < points.size) {
            points.removeAt(position)
        }
    }

    /**
     * Only the local list is cleared, and nothing is sent to the gimbal.
     */
    override fun clearPoints() {
        points.clear()
    }

    override fun setDuration(duration: Int, callback: (Boolean) -> Unit) {
        val builder = GimbalModule.instance.generalRequestBuilder
        // The duration is sent as given with no range check here, and the callback only reports
        // success or failure.
        builder.addRequest(SetRequest(91, duration))
        builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
            override fun onSuccess(responses: MutableList<ResponseEvent>) {
                callback.invoke(true)
            }

            override fun onFail(responses: MutableList<ResponseEvent>?) {
                callback.invoke(false)
            }
        })
        builder.buildAndExecSet()
    }

    override fun start(callback: (Boolean) -> Unit) {
        val builder = GimbalModule.instance.generalRequestBuilder
        // A snapshot array of the current points is sent, so an empty list goes out as an empty
        // array; running changes only when the gimbal's status push arrives.
        builder.addRequest(SetRequest(92, points.toTypedArray()))
        builder.setCallback(object : GeneralParamsRequesterBuilder.Callback {
            override fun onSuccess(responses: MutableList<ResponseEvent>) {
                callback.invoke(true)
            }

            override fun onFail(responses: MutableList<ResponseEvent>?) {
                callback.invoke(false)
            }
        })
        builder.buildAndExecSet()
    }

}
