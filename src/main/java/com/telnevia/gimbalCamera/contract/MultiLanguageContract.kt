/*
 * Declares the language-selection MVP contract. loadData builds the locale list, wrapped as
 * CheckableItem entries, and hands it to the view through setAdapterData. save stores the chosen
 * locale string, which may be null.
 */
package com.telnevia.gimbalCamera.contract

import android.content.Context
import cn.wandersnail.commons.base.entity.CheckableItem
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbalCamera.model.entity.LocaleItem

/**
 * 多语言相关契约接口
 */
interface MultiLanguageContract {

    interface View : IView {
        /**
         * 设置适配器数据
         */
        fun setAdapterData(locales: MutableList<CheckableItem<LocaleItem>>)
    }

    interface Presenter : IPresenter<View> {

        /**
         * 加载数据
         */
        fun loadData(context: Context)

        /**
         * 保存
         */
        fun save(locale: String?)
    }
}
