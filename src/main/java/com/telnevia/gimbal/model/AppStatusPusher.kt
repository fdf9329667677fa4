/*
 * Sends the app's status to the gimbal on a repeating timer, as a single shared instance per
 * process. Turning `isEnabled` on starts the timer and turning it off stops it. Each tick calls
 * `pushAppStatus`, which fills in the foreground flag and sends the status. Once the app has been
 * in the background for more than a second, sending continues only if the connected device's
 * status property can parse it.
 */
package com.telnevia.gimbal.model

import cn.wandersnail.commons.base.entity.AbstractTimer

import com.telnevia.basic.BaseApplication
import com.telnevia.gimbal.GimbalModule
import com.telnevia.lib.gimbal.data.AppStatus

/**
 *
 * @describe 用于向云台发送 App 状态的辅助类
 */
class AppStatusPusher private constructor(private val module: GimbalModule){
    //默认为 1s 调用一次
    var isEnabled = false
        set(value) {
            if (value) {
                // The guard keeps a second enable from restarting the timer; the timer runs
                // exactly while the flag is set.
                if (!field) {
                    // The timer is started with a 250 ms first delay and a 1000 ms period.
                    timer.start(250L, 1000L)
                }
            } else {
                if (field) {
                    timer.stop()
                }
            }
            field = value
        }
    private var latestSendTime = 0L
    val appStatus = AppStatus()
    private val timer = object : AbstractTimer(false){
        override fun onTick() {
            pushAppStatus()
        }

    }


    init {
        //app类型 2 代表 android
        appStatus.app = 2
    }


    /**
     * 推送 app 状态
     */
    fun pushAppStatus() {
        // No status is sent while the module reports an update in progress.
        if (module.isUpdating){
            return
        }
        appStatus.foreground = BaseApplication.instance.isOnForeground
        if (appStatus.foreground) {
            //如果处于前台，每次都向云台发送
            latestSendTime = 0L
        } else {
            // For example, if the app goes to the background at t=0, the first tick only records
            // t. Ticks up to t=1000 still send. Later ticks stop sending only when the property
            // exists and `supportParse` is false. A null device or property skips the `apply`
            // block, so the status is still sent.
            if (latestSendTime == 0L) {
                //记录进入后台的时间
                latestSendTime = System.currentTimeMillis()
            } else {
                //后台超过 1s 后，云台不支持解析则不再发送
                if (System.currentTimeMillis() - latestSendTime > 1000L) {
                    module.latestDevice?.properties?.appStatusProperty?.apply {
                        if (!supportParse) {
                            //不支持
                            return
                        }
                    }
                }
            }
        }
        module.pushRequester.pushAppStatus(appStatus)
    }

    companion object {
        private var instance: AppStatusPusher? = null

        /**
         * This is a lazily created singleton. The `module` passed on later calls is ignored once
         * the instance exists.
         */
        fun getInstance(module: GimbalModule): AppStatusPusher {
            if (instance == null) {
                synchronized(AppStatusPusher::class.java) {
                    if (instance == null) {
                        instance = AppStatusPusher(module)
                    }
                }
            }
            return instance!!
        }
    }
}
