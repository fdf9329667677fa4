/*
 * Shows the camera brands supplied by the presenter as a two-column grid of logos. Each brand code
 * is mapped to a drawable id in the same order, so a tapped position indexes straight back into
 * the brand list. Tapping a cell asks the presenter for the supported cameras of that brand.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.ConfigureNetworkContract

class SelectCameraBrandPager(
    context: Context,
    view: ConfigureNetworkContract.View,
    presenter: ConfigureNetworkContract.Presenter
) : BaseConfigNetworkPager(context, R.layout.pager_select_camera_brand, view, presenter) {
    /**
     * Each cell is an item layout with a logo image. The item value is a drawable resource id.
     */
    private inner class Adapter(data: List<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_camera_brand, data) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            val bgView = holder.getView<View>(R.id.bgView)
            // Builds a new rounded (8dp) grey background for every bound cell, with a separate
            // color for the pressed state.
            val builder = SolidDrawableBuilder()
            builder.normalColor = Color.parseColor("#4C8D8D8D")
            builder.setPressedColor(Color.parseColor("#388D8D8D"))
            builder.round(UiUtils.dp2pxF(8f))
            bgView.background = builder.build()
            val iv = holder.getView<ImageView>(R.id.iv)
            iv.setImageResource(item)
        }
    }

    init {
        val dataList: MutableList<Int> = ArrayList()
        val brandList = presenter.getCameraBrandList()
        for (brand in brandList) {
            // brand code -> logo drawable
            val id = when (brand) {
                1 -> R.drawable.gopro
                7 -> R.drawable.xiao_yi
                5 -> R.drawable.canon
                4 -> R.drawable.panasonic
                3 -> R.drawable.sony
                6 -> R.drawable.sjcam
                2 -> R.drawable.ricca
                else -> 0
            }
            // Unknown codes still add an entry, with id 0, so list positions stay aligned with
            // brandList.
            dataList.add(id)
        }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        val adapter = Adapter(dataList)
        recyclerView.adapter = adapter
        // The position indexes brandList directly, which depends on dataList having one entry per
        // brand.
        adapter.setOnItemClickListener { adapter, view, position ->
            presenter.getSupportCameraList(brandList[position])
        }
    }
}
