/*
 * Persists a non-null boolean result to MMKV under the AI power switch key, while a null result
 * leaves the stored value unchanged.
 */
package com.telnevia.android.camera

import com.telnevia.basic.util.getMMKV

internal object AiPowerSwitchCallback : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?) {
        if (p1 != null) {
            getMMKV().encode(
                "mmkv_fy_camera_ai_power_switch_setting",
                p1
            )
        }

    }
}
