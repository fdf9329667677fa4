/*
 * Contract for showing the functions bound to mode key combinations: getSupportedCombos lists the
 * combination counts at once, and after getData the View receives one combination count and
 * function ID pair per updateCombosFunc call.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter

interface ModeKeyConfigContract {
    interface Presenter : IPresenter<View>, IGimbalPresenter {
        /**
         * 获取组合数列表
         */
        fun getSupportedCombos(): List<Int>

        /**
         * 获取配置数据
         */
        fun getData()
    }

    interface View : IView {
        /**
         * 显示获取失败提示
         */
        fun showGetFailedPrompt()

        /**
         * 更新组合键功能
         *
         * @param combosNum 组合数
         * @param funcId 功能ID
         */
        fun updateCombosFunc(combosNum: Int, funcId: Int)
    }
}
