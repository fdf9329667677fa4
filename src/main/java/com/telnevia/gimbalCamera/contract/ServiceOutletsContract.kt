/*
 * Declares the service-outlet MVP contract. loadData gathers the outlets and passes them to the
 * view through updateData, as a mutable list of ServiceOutlets.Outlet.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbalCamera.model.entity.ServiceOutlets

/**
 * 服务网点相关契约接口
 */
interface ServiceOutletsContract {

    interface View : IView {
        /**
         * 更新数据
         */
        fun updateData(data: MutableList<ServiceOutlets.Outlet>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * 加载数据
         */
        fun loadData()
    }
}
