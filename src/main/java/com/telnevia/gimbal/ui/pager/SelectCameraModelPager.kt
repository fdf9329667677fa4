/*
 * Shows a non-refreshable list of camera models under a fixed title, and when one is tapped it
 * asks the contract view to show the Wi-Fi list for that model's camera id. The constructor sets
 * the title and turns off the refresh container. setData must then be called to fill the list, and
 * each call installs a new adapter and click listener over the given list.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ConfigureNetworkContract
import com.telnevia.lib.gimbal.entity.CameraInfo

class SelectCameraModelPager(
    context: Context,
    view: ConfigureNetworkContract.View,
    presenter: ConfigureNetworkContract.Presenter,
) : BaseConfigNetworkPager(context, R.layout.pager_wifi_list, view, presenter) {

    init {
        val tvTitle = contentView.findViewById<TextView>(R.id.tvTitle)
        // Turning off the pull-refresh container stops the shared Wi-Fi list layout from offering
        // a refresh gesture on this page.
        contentView.findViewById<View>(R.id.refreshLayout).isEnabled = false
        tvTitle.setText(R.string.please_choose_your_camera_model)
    }

    fun setData(list: List<CameraInfo>) {
        val lv = contentView.findViewById<ListView>(R.id.lv)
        // This repeats the constructor's switch-off, so the container stays disabled even if
        // something turned it back on in between.
        contentView.findViewById<View>(R.id.refreshLayout).isEnabled = false
        lv.adapter = object: BaseListAdapter<CameraInfo>(contentView.context, list) {

            override fun createViewHolder(position: Int): BaseViewHolder<CameraInfo> {
                return object: InflatedViewHolder<CameraInfo>(context, R.layout.item_config_net) {

                    override fun onBind(item: CameraInfo, position: Int) {
                        getView<TextView>(R.id.tvName).text = item.name
                    }
                }
            }
        }
        // The tap position indexes the same list handed to the adapter, so that list must not
        // change after setData or a tap could pick the wrong camera or go out of range.
        lv.setOnItemClickListener { parent, view, position, id ->
            this.view.showWifiList(list[position].cameraId)
        }
    }
}
