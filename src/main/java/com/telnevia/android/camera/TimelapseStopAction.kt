/*
 * After logging the stop, it resets the fragment's delay state: it calls stopVoiceCallback, sets
 * mStaticDelayOrTrackDelay to -1 and clears mIsVideoStop.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.Logger

internal class TimelapseStopAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        Logger.e("轨迹延时测试", "退出延时摄影，退出成功")
        fragment.stopVoiceCallback()
        fragment.mStaticDelayOrTrackDelay = -1
        fragment.mIsVideoStop = false
    }
}
