/*
 * Handles the duration-setting reply. On success it waits one second and then starts the path
 * service with TrackDelayStartCallback. On failure it shows a toast, clears isTrackDelayStop and
 * exits time-lapse mode.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils

/**
 * 轨迹延时逻辑回调方法
 */
internal class TrackDelaySetDurationCallback(private val fragment: CameraFragment) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        Logger.e("轨迹延时测试", "   延时摄影 ++++++ setDuration  $result  ")
        if (result) {
            // The sleep blocks whichever thread delivers this callback.
            Thread.sleep(1000)
            fragment.timelapsePathService?.start(TrackDelayStartCallback(fragment))
        } else {
            ToastUtils.showShort(fragment.getString(R.string.tv_time_setting_failed))
            fragment.isTrackDelayStop = false
            Logger.e("轨迹延时测试", "  录制时间设置失败    调用了发送退出指令")
            fragment.exitTimeLapseMode(3)
        }
    }
}
