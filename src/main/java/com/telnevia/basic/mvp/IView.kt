package com.telnevia.basic.mvp

/**
 * MVP 中的 View，presenter 通过它显示和隐藏加载状态
 */
interface IView {
    fun showLoading()

    fun hideLoading()
}
