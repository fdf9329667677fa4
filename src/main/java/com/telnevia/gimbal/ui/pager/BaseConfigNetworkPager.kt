/*
 * Base class for the pages of the network-setup pager. It inflates the given layout once at
 * construction and returns that same view every time. Subclasses get the contract view and
 * presenter, plus empty onShow/onDismiss hooks to override.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.view.View

import cn.wandersnail.widget.viewpager.BasePagerAdapter

import com.telnevia.gimbal.contract.ConfigureNetworkContract

abstract class BaseConfigNetworkPager(
    context: Context,
    res: Int,
    val view: ConfigureNetworkContract.View,
    val presenter: ConfigureNetworkContract.Presenter
) : BasePagerAdapter.Pager {
    private val contentView = View.inflate(context, res, null)

    override fun getContentView(): View {
        return contentView
    }

    open fun onDismiss() {
    }

    open fun onShow() {
    }
}
