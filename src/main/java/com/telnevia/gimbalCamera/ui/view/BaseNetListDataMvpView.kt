/*
 * View contract for the three outcomes of a data load: data of type D delivered, nothing
 * available, or failure.
 */
package com.telnevia.gimbalCamera.ui.view

import com.telnevia.basic.mvp.IView

interface BaseNetListDataMvpView<D> : IView {
    /**
     * 数据加载完成
     */
    fun showDataLoaded(data: D)

    /**
     * 无数据
     */
    fun showNoDataAvailable()

    /**
     * 加载失败
     */
    fun showLoadFailed()

}
