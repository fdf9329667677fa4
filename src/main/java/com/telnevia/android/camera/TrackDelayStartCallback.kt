/*
 * Final step of the track-delay start chain. A failed start only shows a toast, and a successful
 * start does nothing beyond logging.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils

/**
 * 轨迹延时逻辑回调方法
 */
internal class TrackDelayStartCallback(private val fragment: CameraFragment) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        Logger.e("轨迹延时测试", "   延时摄影 ++++++ .start   $result  ")
        if (!result) {
            ToastUtils.showShort(fragment.getString(R.string.tv_delay_start_failed))
        }
    }
}
