/*
 * Binds the connected page's view, which also takes PullSwitchView scroll callbacks, to a scan
 * presenter that is told through onViewVisible when the page shows.
 */
package com.telnevia.gimbal.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IScanPresenter
import com.telnevia.gimbal.widget.PullSwitchView

/**
 * @description 已连接页面
 */
interface ConnectedContract {

    interface View : IView, PullSwitchView.OnScrollListener {

        fun updateProductImage(id: Int)

    }

    /**
     * 已连接页面
     */
    interface Presenter : IPresenter<View>, IScanPresenter {

        fun onViewVisible()

    }
}
