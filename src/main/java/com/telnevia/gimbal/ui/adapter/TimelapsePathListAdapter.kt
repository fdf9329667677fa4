/*
 * Shows a list of strings as rows of a timelapse path, where every row except the last shows its
 * text with a delete button and connector lines, and the last row shows only the add controls.
 * Each holder inflates one row layout, caches its child views in fields and, on each bind, sets
 * the visibility of every toggled view. Every delete button gets the single shared
 * onDeleteListener, and the row's position is kept in that button's tag.
 */
package com.telnevia.gimbal.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.telnevia.gimbal.R

class TimelapsePathListAdapter(context: Context, list: MutableList<String>) : BaseListAdapter<String>(context,list){

    /**
     * Set this before any row views are created, because createView reads it only once per holder,
     * so holders made earlier keep whatever value, possibly null, was set at that time.
     */
    var onDeleteListener: View.OnClickListener? = null

    override fun createViewHolder(position: Int): BaseViewHolder<String> {
        return object : BaseViewHolder<String>() {
            var ivGimbalDeletePoints: ImageView? = null
            var ivGimbalAddPoints: ImageView? = null
            var tvGimbalDelayPoints: TextView? = null
            var blueLine1: ImageView? = null
            var blueLine2: ImageView? = null
            var blueLine3: ImageView? = null
            var tvGimbalDelay: TextView? = null

            override fun createView(): View {
                // The layout is inflated with a null parent, so the layout_* attributes on the row
                // layout's root are not resolved against a parent.
                val view = LayoutInflater.from(context).inflate(R.layout.time_lapse_path_listview_item, null)
                ivGimbalDeletePoints = view.findViewById(R.id.ivGimbalDeletePoints)
                ivGimbalAddPoints = view.findViewById(R.id.ivGimbalAddPoints)
                tvGimbalDelayPoints = view.findViewById(R.id.tvGimbalDelayPoints)
                tvGimbalDelay = view.findViewById(R.id.tvGimbalDelay)
                blueLine1 = view.findViewById(R.id.blueLine1)
                blueLine2 = view.findViewById(R.id.blueLine2)
                blueLine3 = view.findViewById(R.id.blueLine3)
                ivGimbalDeletePoints!!.setOnClickListener(onDeleteListener)
                return view!!
            }

            override fun onBind(item: String, position: Int) {
                // The last row only shows the "add point" controls
                if (position == getItems().size - 1) {
                    ivGimbalDeletePoints!!.visibility = View.GONE
                    tvGimbalDelayPoints!!.visibility = View.GONE
                    blueLine1!!.visibility = View.GONE
                    blueLine2!!.visibility = View.GONE
                    blueLine3!!.visibility = View.GONE
                    ivGimbalAddPoints!!.visibility = View.VISIBLE
                    tvGimbalDelay!!.visibility = View.VISIBLE
                } else {
                    blueLine1!!.visibility = View.GONE
                    blueLine2!!.visibility = View.VISIBLE
                    blueLine3!!.visibility = View.VISIBLE
                    ivGimbalDeletePoints!!.visibility = View.VISIBLE
                    tvGimbalDelayPoints!!.visibility = View.VISIBLE
                    ivGimbalAddPoints!!.visibility = View.GONE
                    tvGimbalDelay!!.visibility = View.GONE
                }
                // The text is set on every row, including the last, where the view is hidden.
                tvGimbalDelayPoints!!.text = item
                Logger.e("7488564149854615" , "   position "+position)
                // The tag is written again on every bind, so after recycling it always holds the
                // position of the row being shown.
                ivGimbalDeletePoints!!.tag = position
            }
        }
    }
}
