/*
 * Shows activity center entries in a list, each row built from a shared thumbnail-and-title
 * layout. The base adapter asks for a holder per row; the holder inflates the layout once, keeps
 * its two views, and fills them on every bind.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.bumptech.glide.Glide
import com.telnevia.data.remote.entity.ActivityItem
import com.telnevia.gimbalCamera.R

class ActivityCenterListAdapter(context: Context, data: List<ActivityItem.Cell>) : BaseListAdapter<ActivityItem.Cell>(context, data) {
    override fun createViewHolder(position: Int): BaseViewHolder<ActivityItem.Cell> {
        return object : BaseViewHolder<ActivityItem.Cell>() {
            private var ivThumb: ImageView? = null
            private var tvTitle: TextView? = null

            /**
             * Looks up the image and title views once per inflated row, so later binds of a
             * recycled row reuse them instead of searching the layout again.
             */
            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_thumbnail_and_title, null)
                ivThumb = view.findViewById(R.id.ivBg)
                tvTitle = view.findViewById(R.id.tvTitle)
                return view
            }

            override fun onBind(item: ActivityItem.Cell, position: Int) {
                Glide.with(context).load(item.thumbnail).into(ivThumb!!)
                tvTitle?.text = item.title
            }
        }
    }
}
