/*
 * Switches a list screen among four exclusive states (loading, failed, no data and loaded) by
 * toggling the visibility of a loading indicator, two message layouts and the list view, all
 * inflated into the container. Each show method sets all four views, so the methods can be called
 * in any order. Only the failure layout receives the reload click listener.
 */
package com.telnevia.gimbalCamera.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.telnevia.gimbalCamera.R
import com.wang.avi.AVLoadingIndicatorView

class ServerDataUiHolder(val container: ViewGroup) {
    private val contentView = View.inflate(container.context, R.layout.layout_list_with_loading, container)
    private val indicator = contentView.findViewById<AVLoadingIndicatorView>(R.id.indicator)
    private val layoutLoadFailed = contentView.findViewById<View>(R.id.layoutLoadFailed)
    private val layoutNoData = contentView.findViewById<View>(R.id.layoutNoData)
    val lv = contentView.findViewById<ListView>(R.id.lv)

    fun showLoading() {
        indicator.visibility = View.VISIBLE
        // Visibility and show() are set together here, and the other methods call hide() before
        // making the indicator invisible.
        indicator.show()

        layoutNoData.visibility = View.INVISIBLE
        layoutLoadFailed.visibility = View.INVISIBLE
        lv.visibility = View.INVISIBLE
    }

    fun showLoadFailed() {
        indicator.hide()
        indicator.visibility = View.INVISIBLE

        layoutLoadFailed.visibility = View.VISIBLE
        layoutNoData.visibility = View.INVISIBLE
        lv.visibility = View.INVISIBLE
    }

    fun showDataLoaded() {
        indicator.hide()
        indicator.visibility = View.INVISIBLE

        lv.visibility = View.VISIBLE
        layoutNoData.visibility = View.INVISIBLE
        layoutLoadFailed.visibility = View.INVISIBLE
    }

    fun showNoData() {
        indicator.hide()
        indicator.visibility = View.INVISIBLE

        layoutLoadFailed.visibility = View.INVISIBLE
        lv.visibility = View.INVISIBLE

        layoutNoData.visibility = View.VISIBLE
    }

    fun setReloadClickListener(listener: View.OnClickListener) {
        layoutLoadFailed.setOnClickListener(listener)
    }
}
