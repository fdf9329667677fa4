/*
 * Stores each received integer in MMKV under the dial wheel control target key, overwriting the
 * previous value.
 */
package com.telnevia.android.camera

import com.telnevia.basic.util.getMMKV

internal object DialWheelTargetCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {
        getMMKV().encode(
            "mmkv_fy_camera_dial_wheel_ctrl_target",
            p1
        )
    }
}
