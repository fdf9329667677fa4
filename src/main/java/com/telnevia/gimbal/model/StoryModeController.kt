/*
 * Bridges story-mode commands from the router interface to the gimbal's general request channel
 * and turns gimbal responses into listener calls. init() binds to the latest device once,
 * registers for gimbal events and sends SetRequest(55, 2). setEnabled() and setScene() send
 * requests 106 and 107 and require init() first. destory() switches story mode off, unregisters
 * and unbinds. onResponse() maps response data for ids 106, 107 and 108 to StoryListener
 * callbacks.
 */
package com.telnevia.gimbal.model

import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.Logger

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.ble.BleManager
import com.telnevia.lib.gimbal.data.AutoSceneParams
import com.telnevia.lib.gimbal.event.GimbalEventObserver
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.request.RequesterProvider
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.router.gimbal.story.IStoryModeController
import com.telnevia.router.gimbal.story.StoryListener
import com.telnevia.router.gimbal.story.StorySceneParams

class StoryModeController : IStoryModeController, GimbalEventObserver {
    private var requesterProvider: RequesterProvider? = null
    private var listener: StoryListener? = null

    /**
     * Setup runs only while no provider is held, so repeated calls return true without resending.
     * It returns false only when no device is connected.
     */
    override fun init(): Boolean {
        if (this.requesterProvider == null) {
            val currentDevice = BleManager.getLatestDevice() ?: return false
            requesterProvider = Gimbal.getInstance().getRequesterProvider(currentDevice)
            Gimbal.getInstance().registerObserver(this)
            val generalRequestBuilder = requesterProvider?.generalRequestBuilder
            generalRequestBuilder?.addRequest(SetRequest(55, 2))
            generalRequestBuilder?.buildAndExecSet()
        }
        return true
    }

    override fun destory() {
        Gimbal.getInstance().unregisterObserver(this)
        //退出时关闭故事模式
        val generalRequestBuilder = requesterProvider?.generalRequestBuilder
        generalRequestBuilder?.addRequest(SetRequest(106, 0))
        generalRequestBuilder?.buildAndExecSet()
        // Clearing the provider makes later setters throw and lets a later init() bind and
        // register again.
        requesterProvider = null
    }

    override var storyListener: StoryListener?
        get() = listener
        set(listener) {
            this.listener = listener
        }

    /**
     * Guards the setters: they throw a RuntimeException until init() has succeeded.
     */
    private fun checkInit() {
        if (requesterProvider == null) {
            throw RuntimeException("未初始化")
        }
    }

    override fun setEnabled(enabled: Boolean) {
        checkInit()
        val generalRequestBuilder = requesterProvider!!.generalRequestBuilder
        generalRequestBuilder.addRequest(SetRequest(106, if (enabled) 1 else 0))
        generalRequestBuilder.buildAndExecSet()
    }

    override fun setScene(params: StorySceneParams) {
        checkInit()
        val generalRequestBuilder = requesterProvider!!.generalRequestBuilder
        // Copies the scene into the library's AutoSceneParams, appending the steps to its own
        // list.
        val ps = AutoSceneParams()
        ps.last = params.last
        ps.axis = params.axis
        ps.startAngle = params.startAngle
        ps.stepInterval = params.stepInterval
        ps.steps.addAll(params.steps)
        Logger.e("945481545605464646416","params = ${params.last}  ps = ${ps.last}")
        generalRequestBuilder.addRequest(SetRequest(107, ps))
        generalRequestBuilder.buildAndExecSet()

    }

    /**
     * Annotated for delivery on the main thread, so listener callbacks run there. Data values
     * other than the ones matched below are ignored.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onResponse(event: ResponseEvent) {
        when (event.requestId) {
            106 -> {//故事模式开关状态
                when {
                    event.data == 0x00 -> listener?.onStoryStateChange(false)
                    event.data == 0x01 -> listener?.onStoryStateChange(true)
                }
            }
            107 -> {//场景参数设置结果
                when {
                    event.data == 0x02 -> listener?.onAngleSetResult(true)
                    event.data == 0x03 -> listener?.onAngleSetResult(false)
                }
            }
            108 -> {//自动移动状态
                when {
                    event.data == 0x04 -> listener?.onMoveStateChange(true)
                    // On this value SetRequest(55, 2) is sent again, the same request init()
                    // sends, before the listener is told the movement stopped.
                    event.data == 0x05 -> {
                        val generalRequestBuilder = requesterProvider?.generalRequestBuilder
                        generalRequestBuilder?.addRequest(SetRequest(55, 2))
                        generalRequestBuilder?.buildAndExecSet()
                        listener?.onMoveStateChange(false)
                    }
                }
            }
        }
    }
}
