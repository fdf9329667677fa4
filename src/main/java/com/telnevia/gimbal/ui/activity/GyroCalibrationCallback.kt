/*
 * Shows gyro calibration progress: state 1 sets calibrating text on the loading dialog, other
 * states toast their string from stateArr, and completion dismisses the dialog.
 */
package com.telnevia.gimbal.ui.activity

import cn.wandersnail.commons.util.ToastUtils

import com.telnevia.basic.ui.dialog.LoadDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.model.advancesettings.GyroCalibrationHandler

/**
 * 陀螺仪校准进度回调
 */
internal class GyroCalibrationCallback(
    private val dialog: LoadDialog,
    private val stateArr: Array<String>
) : GyroCalibrationHandler.Callback {

    override fun onComplete(success: Boolean) {
        dialog.dismiss()
    }

    override fun onStateChange(state: Int) {
        // State 0 and indexes outside stateArr are ignored.
        if (state >= 0 && state < stateArr.size && state > 0) {
            // 状态1为正在校准，显示校准中文字，其余状态提示对应的文字
            if (state == 1) {
                dialog.setText(R.string.calibrating)
            } else {
                ToastUtils.showShort(stateArr[state])
            }
        }
    }
}
