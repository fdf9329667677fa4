/*
 * Declares the email-registration MVP contract. register passes the address to the presenter,
 * which can reject it through showInvalidEmailPrompt or hand it to the model. The model's callback
 * outcome leads the view to navigate to login.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.callback.OperateCallback

/**
 * 注册相关契约接口
 */
interface RegisterContract {
    interface View : IView {
        /**
         * 跳转到登录
         */
        fun navigation()

        /**
         * 邮箱地址非法提示
         */
        fun showInvalidEmailPrompt()
    }

    interface Presenter : IPresenter<View> {
        /**
         * 注册
         */
        fun register(mail: String)
    }

    interface Model : IModel {
        /**
         * 注册
         */
        fun register(mail: String, callback: OperateCallback)
    }
}
