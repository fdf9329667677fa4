/*
 * Shows the connected product's image on the page, refreshing it whenever the view becomes visible
 * and on each onStart.
 */
package com.telnevia.gimbal.presenter

import androidx.lifecycle.LifecycleOwner

import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.contract.ConnectedContract
import com.telnevia.gimbal.util.GimbalUtils

/**
 * 已经连接成功的页面的presenter的实现
 */
class ConnectedPresenter(view: ConnectedContract.View) : BaseScanPresenter<ConnectedContract.View, IModel>(view, null), ConnectedContract.Presenter {
    override fun onViewVisible() {
        updateProductImage()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Names BaseScanPresenter explicitly, so its page-state tracking runs before the image
        // refresh.
        super<BaseScanPresenter>.onStart(owner)
        updateProductImage()
    }

    private fun updateProductImage() {
        val device = GimbalModule.getInstance().latestDevice
        // Skips the update when the latest device is missing or disconnected, leaving the current
        // image in place.
        if (device == null || !device.isConnected) {
            return
        }
        view?.updateProductImage(GimbalUtils.getProductResId(device.properties.model))
    }
}
