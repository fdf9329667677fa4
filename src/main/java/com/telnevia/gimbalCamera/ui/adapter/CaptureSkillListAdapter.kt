/*
 * Lists capture skill tutorials as rows of a thumbnail and a title, using the same row layout as
 * the other thumbnail lists. Each holder inflates that layout once and keeps the two views it
 * binds.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.bumptech.glide.Glide
import com.telnevia.data.remote.entity.SkillTutorial
import com.telnevia.gimbalCamera.R

class CaptureSkillListAdapter(context: Context, data: List<SkillTutorial.Cell>) : BaseListAdapter<SkillTutorial.Cell>(context, data) {
    override fun createViewHolder(position: Int): BaseViewHolder<SkillTutorial.Cell> {
        return object : BaseViewHolder<SkillTutorial.Cell>() {
            private var ivThumb: ImageView? = null
            private var tvTitle: TextView? = null

            override fun createView(): View {
                val view = View.inflate(context, R.layout.item_thumbnail_and_title, null)
                ivThumb = view.findViewById(R.id.ivBg)
                tvTitle = view.findViewById(R.id.tvTitle)
                return view
            }

            /**
             * Relies on createView having run first, since ivThumb is only set there; Glide then
             * loads the thumbnail into it while the title is set directly.
             */
            override fun onBind(item: SkillTutorial.Cell, position: Int) {
                Glide.with(context).load(item.thumbnail).into(ivThumb!!)
                tvTitle?.text = item.title
            }
        }
    }
}
