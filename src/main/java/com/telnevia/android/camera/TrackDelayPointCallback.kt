/*
 * Handles the path service's reply after a track point is requested. It takes the current preview
 * frame from the recorder view and adds it to the track-delay dialog, rotated to match the
 * fragment's last recorded orientation.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import com.telnevia.android.camera.utils.FileUtils

/**
 * 轨迹延时逻辑回调方法
 */
internal class TrackDelayPointCallback(private val fragment: CameraFragment) : (IntArray?) -> Unit {

    override fun invoke(result: IntArray?) {
        Logger.e("轨迹延时测试", "   延时摄影 ++++++ 添加点数  result  $result  ")
        // Either a null result or a missing preview frame stops here with a framing-failed toast.
        // Beyond logging, the result array is only checked for null.
        if (result == null || fragment.binding.recorderView.bitmap == null) {
            ToastUtils.showShort(fragment.getString(R.string.tv_framing_failed))
            return
        }
        // Only 0, 90 and 270 add a point. Any other value, such as 180, drops the frame without a
        // message.
        when (fragment.larstDegree) {
            0 -> {
                fragment.trackDelayDialog?.addPoint(fragment.binding.recorderView.bitmap!!)
            }
            90 -> {
                val bitmap = FileUtils.rotateBitmap(fragment.binding.recorderView.bitmap, 90)
                fragment.trackDelayDialog?.addPoint(bitmap!!)
            }
            270 -> {
                val bitmap = FileUtils.rotateBitmap(fragment.binding.recorderView.bitmap, 270)
                fragment.trackDelayDialog?.addPoint(bitmap!!)
            }
            else -> {
            }
        }
    }
}
