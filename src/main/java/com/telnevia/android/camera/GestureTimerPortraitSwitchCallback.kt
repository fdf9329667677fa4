/*
 * Logs every portrait switch result, then shows a short failure toast only when the result is
 * false and CameraFragment.BLUTOOTH_OK is true.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils

internal object GestureTimerPortraitSwitchCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        Logger.e("手势识别", " 88888 是否进入到竖拍切换： $p1")
        if (!p1 && CameraFragment.BLUTOOTH_OK) {
            ToastUtils.showShort("竖拍切换失败")
        }
    }
}
