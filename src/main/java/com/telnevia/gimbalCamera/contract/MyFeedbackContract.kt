/*
 * Declares the my-feedback MVP contract. getFeedbacks loads feedback, which the view receives
 * grouped as a list of lists of Feedback.Cell, and the view can be told to exit.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.data.remote.entity.Feedback
import com.telnevia.gimbalCamera.ui.view.BaseNetListDataMvpView

/**
 * 我的反馈相关契约接口
 */
interface MyFeedbackContract {


    interface View : BaseNetListDataMvpView<List<List<Feedback.Cell>>> {

        /**
         * 退出
         */
        fun exit()
    }

    interface Presenter : IPresenter<View> {

        /**
         * 获取反馈数据列表
         */
        fun getFeedbacks()
    }
}
