/*
 * Contract for assigning a function to one mode key combination: set carries both the original and
 * the new function ID for a combination count, and the View only shows whether the change
 * succeeded.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter

interface ModeKeyItemConfigContract {
    interface Presenter : IPresenter<View>, IGimbalPresenter {
        /**
         * 获取支持的功能ID
         */
        fun getSupportedFunctionIds(): List<Int>

        /**
         * 设置组合键功能
         */
        fun set(combosNum: Int, originFuncId: Int, newFuncId: Int)
    }

    interface View : IView {
        /**
         * 显示设置失败提示
         */
        fun showSetFailedPrompt()

        /**
         * 显示设置成功提示
         */
        fun showSetSuccessPrompt()

    }
}
