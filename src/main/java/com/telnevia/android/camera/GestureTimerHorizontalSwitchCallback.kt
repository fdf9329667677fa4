/*
 * Shows a short failure toast only when the result is false while CameraFragment.BLUTOOTH_OK is
 * true.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.ToastUtils

internal object GestureTimerHorizontalSwitchCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (!p1 && CameraFragment.BLUTOOTH_OK) {
            ToastUtils.showShort("横拍切换失败")
        }
    }
}
