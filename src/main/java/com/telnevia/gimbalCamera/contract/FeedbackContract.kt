/*
 * Declares the feedback MVP contract. submit sends the content with its product and the fid and
 * tid values, and the view is told of success, failure, or that no user is logged in.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView

/**
 * 意见反馈相关契约接口
 */
interface FeedbackContract {

    interface View : IView {

        /**
         * 显示未登录提示
         */
        fun showNotLoggedInPrompt()

        /**
         * 反馈提交成功
         */
        fun onSubmitSuccess()

        /**
         * 反馈提交失败
         */
        fun onSubmitFail()
    }

    interface Presenter : IPresenter<View> {
        fun submit(
            content: String,
            product: String,
            fid: Int,
            tid: Int
        )
    }
}
