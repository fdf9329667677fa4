/*
 * Declares the email-login MVP contract across view, presenter and model. The presenter takes an
 * address through login. It reports a rejected address with showInvalidEmailPrompt and success
 * with navigation, and leaves the network login and user-figure lookup to the model.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.data.callback.LoadCallback
import com.telnevia.data.callback.OperateCallback

/**
 * 邮箱登录相关契约接口
 */
interface EmailLoginContract {

    interface View : IView {
        /**
         * 展示请输入有效邮箱地址提示
         */
        fun showInvalidEmailPrompt()

        /**
         * 跳转到主页
         */
        fun navigation()
    }

    interface Presenter : IPresenter<View> {

        /**
         * 获取当前登录账号
         */
        fun getLoginRecord(): String?

        /**
         * 登录
         */
        fun login(mail: String)
    }

    /**
     * Neither method returns a value: each reports its outcome later through the supplied
     * callback.
     */
    interface Model : IModel {
        /**
         * 登录
         */
        fun login(mail: String, callback: OperateCallback)

        /**
         * 获取用户形象
         */
        fun getUserFigure(mail: String, callback: LoadCallback<String>)
    }
}
