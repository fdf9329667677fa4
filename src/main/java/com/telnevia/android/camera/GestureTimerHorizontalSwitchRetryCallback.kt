/*
 * Like the horizontal switch callback, it toasts the same failure text only for a false result
 * while CameraFragment.BLUTOOTH_OK is true.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.ToastUtils

internal object GestureTimerHorizontalSwitchRetryCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (!p1 && CameraFragment.BLUTOOTH_OK) {
            ToastUtils.showShort("横拍切换失败")
        }
    }
}
