/*
 * Tracks whether the page is between onStart and onStop, and holds the scan pages' auto-connect
 * preference in memory while persisting it through mmkv.
 */
package com.telnevia.gimbal.presenter

import androidx.lifecycle.LifecycleOwner

import cn.wandersnail.commons.util.SystemUtils

import com.telnevia.basic.BaseApplication
import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.basic.mvp.IView
import com.telnevia.basic.util.InternalFuncUtils
import com.telnevia.basic.util.mmkv

abstract class BaseScanPresenter<V : IView, M: IModel>(view: V, model: M?) : BasePresenter<V, M?>(view, model), IScanPresenter {
    /**
     * Starts true, so the page counts as stopped until the first onStart.
     */
    private var isPageStop = true

    private var autoConnectEnabled: Boolean? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isPageStop = false
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isPageStop = true
    }

    /**
     * 页面是否已经被停止了
     */
    override val isPageStopped: Boolean
        get() = isPageStop

    override var isAutoConnect: Boolean
        get() = autoConnectEnabled ?: mmkv.decodeBool("gimbal_auto_connect_gimbal", !SystemUtils.isRunInDebug(BaseApplication.instance) && !InternalFuncUtils.isInternalFuncEnabled())
        set(auto) {
            autoConnectEnabled = auto
            mmkv.encode("gimbal_auto_connect_gimbal", auto)
        }
}
