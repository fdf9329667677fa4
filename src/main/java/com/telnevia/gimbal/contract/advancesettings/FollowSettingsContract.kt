/*
 * Contract for reading and writing a FollowSetting: the Presenter's set and get return nothing,
 * and the View offers success and failure prompts plus updateParams to show a loaded value.
 */
package com.telnevia.gimbal.contract.advancesettings

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter
import com.telnevia.lib.gimbal.data.FollowSetting

interface FollowSettingsContract {
    interface Presenter : IPresenter<View>, IGimbalPresenter {

        /**
         * 设置
         */
        fun set(followSetting: FollowSetting)

        /**
         * 获取
         */
        fun get()

    }

    /**
     * updateParams takes the same FollowSetting type that set sends.
     */
    interface View : IView {
        /**
         * 显示设置成功提示
         */
        fun showSetSuccessPrompt()

        /**
         * 显示设置失败提示
         */
        fun showSetFailedPrompt()

        /**
         * 显示获取失败提示
         */
        fun showGetFailedPrompt()

        /**
         * 更新参数
         */
        fun updateParams(params: FollowSetting)
    }
}
