/*
 * Runs when the track-delay control fires. For item 0 in track-delay video mode, it sends the
 * saved duration to the path service, and TrackDelaySetDurationCallback continues from there. Any
 * other item toggles recording.
 */
package com.telnevia.android.camera

import com.telnevia.basic.util.getMMKV

/**
 * 轨迹延时逻辑回调方法
 */
internal class TrackDelayModeAction(private val currentItem: Int, private val fragment: CameraFragment) : () -> Unit {

    override fun invoke() {
        if (currentItem == 0) {
            if (getMMKV().decodeInt("mmkv_camera_video_mode_selected", Constants.CAMERA_NORMAL_VIDEO) == Constants.CAMERA_TRACK_DELAY) {
                // Falls back to 1 when no duration was stored.
                val delay = getMMKV().decodeInt("mmkv_camera_time_lapse_duration", 1)
                fragment.timelapsePathService?.setDuration(delay, TrackDelaySetDurationCallback(fragment))
            }
        } else {
            fragment.startOrStopVideo()
        }
    }
}
