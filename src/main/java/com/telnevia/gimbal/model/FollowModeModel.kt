/*
 * Contract for reading and setting a gimbal's follow mode, with a callback for mode changes, set
 * results and gimbal state, plus SimpleLifecycle hooks.
 */
package com.telnevia.gimbal.model

import com.telnevia.lib.gimbal.data.GimbalState

interface FollowModeModel:SimpleLifecycle {
    interface FollowModeCallback{
        /**
         * 收到跟随模式变更
         */
        fun onModeChange(mode:Int)

        /**
         * 设定跟随模式的结果
         */
        fun onModeSetResult(result:Boolean)

        /**
         * 收到云台状态
         */
        fun onGimbalState(state: GimbalState)
    }

    /**
     * 设定/获取跟随模式
     */
    var mode:Int

    /**
     * 设置回调
     */
    fun setCallback(callback: FollowModeCallback)
}
