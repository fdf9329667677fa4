/*
 * Declares the activity-center MVP contract. getActivities fetches the list that the view receives
 * as a List of ActivityItem.Cell, and getActivity looks up one cell by position, returning null
 * when none is found.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.gimbalCamera.ui.view.BaseNetListDataMvpView

/**
 * 活动中心相关契约接口
 */
interface ActivityCenterContract {

    interface View : BaseNetListDataMvpView<List<ActivityItem.Cell>>

    interface Presenter : IPresenter<View> {

        fun getActivity(position: Int): ActivityItem.Cell?

        /**
         * 获取活动数据列表
         */
        fun getActivities()
    }
}
