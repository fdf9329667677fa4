/*
 * Declares the skill-page MVP contract. loadProductInfos fetches product information, which the
 * view receives as a single ProductInfo rather than a list.
 */
package com.telnevia.gimbalCamera.contract

import com.telnevia.basic.mvp.IPresenter
import com.telnevia.data.remote.entity.ProductInfo
import com.telnevia.gimbalCamera.ui.view.BaseNetListDataMvpView

/**
 * 拍摄技巧相关契约接口
 */
interface SkillContract {

    interface View : BaseNetListDataMvpView<ProductInfo>

    interface Presenter : IPresenter<View> {

        /**
         * 加载产品信息
         */
        fun loadProductInfos()
    }
}
