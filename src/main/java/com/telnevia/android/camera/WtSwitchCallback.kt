/*
 * Logs each WT switch result, then toasts the fragment's dial-setting-failed string only when the
 * result is false and CameraFragment.BLUTOOTH_OK is true.
 */
package com.telnevia.android.camera

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils

internal class WtSwitchCallback(private val fragment: CameraFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        Logger.e(
            "821612564162631209999999999999",
            "  切换  WT"
        )
        if (!p1 && CameraFragment.BLUTOOTH_OK) {
            ToastUtils.showShort(fragment.getString(R.string.tv_dial_setting_failed))
        }
    }
}
