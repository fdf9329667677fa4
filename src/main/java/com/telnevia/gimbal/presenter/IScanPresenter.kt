/*
 * Adds auto-connect and page-stopped state to the shared gimbal presenter accessors.
 */
package com.telnevia.gimbal.presenter

interface IScanPresenter : IGimbalPresenter {
    /**
     * 是否自动连接
     */
    var isAutoConnect: Boolean

    /**
     * 页面是否已停止
     */
    val isPageStopped: Boolean
}
