/*
 * Lists discovered BLE devices, showing each device's product image and name, and starts a
 * connection when a row is tapped. Each row view is built once in createView and refilled in
 * onBind. If the presenter reports that the system already holds a connection to the device, a
 * dialog lets the user either connect anyway or open Bluetooth settings.
 */
package com.telnevia.gimbal.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ScanContract
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.ble.BleDevice

/**
 * 已发现设备列表适配器
 */
class DiscoveredDeviceListAdapter(private val activity: Activity, private val presenter: ScanContract.Presenter)
    : BaseListAdapter<BleDevice>(activity) {

    override fun createViewHolder(position: Int): BaseViewHolder<BleDevice> {
        return object : BaseViewHolder<BleDevice>() {
            private var ivProduct: ImageView? = null
            private var tvName: TextView? = null

            @SuppressLint("InflateParams")
            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_discovered_device, null)
                val content = view.findViewById<View>(R.id.layoutContent)
                // Rounded 18dp background that switches to the bg color while pressed, giving the
                // row touch feedback.
                content.background = SolidDrawableBuilder().apply {
                    round(UiUtils.dp2pxF(18f))
                    setNormalColor(ContextCompat.getColor(context, R.color.white))
                    setPressedColor(ContextCompat.getColor(context, R.color.bg))
                }.build()
                // Views are looked up once and kept in the holder so onBind does not search the
                // layout again.
                ivProduct = view.findViewById(R.id.ivProduct)
                tvName = view.findViewById(R.id.tvName)
                content.setOnClickListener {
                    // 判断是否已通过系统连接，提示用户是否继续连接
                    val device = ivProduct!!.tag as BleDevice
                    if (presenter.isConnectedBySys(device)) {
                        DefaultAlertDialog(activity)
                            .setMessage(R.string.sys_connected_warn)
                            .setCancelable(false)
                            .setNegativeButton(R.string.connect_anyway) {
                                presenter.connect(device)
                            }
                            .setPositiveButton(R.string.go_to_settings) {
                                activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                                // After sending the user to system settings, the presenter clears
                                // its connected devices instead of connecting.
                                presenter.clearConnectedDevices()
                            }
                            .show()
                    } else {
                        presenter.connect(device)
                    }
                }
                return view
            }

            override fun onBind(item: BleDevice, position: Int) {
                ivProduct!!.tag = item
                // The product image is chosen from the device's reported model.
                ivProduct!!.setImageResource(GimbalUtils.getProductResId(item.properties.model))
                tvName!!.text = item.name
            }
        }
    }
}
