/*
 * Shows camera parameters in a list, one row per item. Each row shows the item's text and value,
 * colours the value by its checked state and rotates the whole row by a stored angle. check keeps
 * exactly one item checked and refreshes the list. checkedItem scans for the first checked index.
 */
package com.telnevia.android.camera.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.TextEntity

class CameraParameterListAdapter<B, T : CheckableItem<TextEntity<B>>>(context: Context, list: List<T>) : BaseListAdapter<T>(context, list) {
    /**
     * Rotation in degrees, applied in onBind. setRotation does not refresh the list, so it only
     * affects rows bound afterwards.
     */
    private var tvRotation = 0
    override fun createViewHolder(position: Int): BaseViewHolder<T> {
        return object : BaseViewHolder<T>() {
            private var view: View? = null
            private var tvPaiameter: TextView? = null
            private var tvPaiameterValue: TextView? = null
            override fun createView(): View {
                view = View.inflate(context, R.layout.camera_parameter_listview_item, null)
                tvPaiameter = view?.findViewById(R.id.tvPaiameter)
                tvPaiameterValue = view!!.findViewById(R.id.tvPaiameterValue)
                return view!!
            }

            override fun onBind(item: T, position: Int) {
                tvPaiameter?.text = item.data?.text
                // Tags the value view with the row position, so a handler holding the view can
                // find its item.
                tvPaiameterValue?.setTag(position)
                tvPaiameterValue?.text = item.data?.value?.toString()
                // Checked values use the selected colour. All others are reset to white, so
                // recycled rows do not keep an old highlight.
                if (item.isChecked) {
                    tvPaiameterValue?.setTextColor(
                            tvPaiameterValue!!.resources.getColor(
                                    R.color.camera_param_selected_bg
                            )
                    )
                } else {
                    tvPaiameterValue?.setTextColor(Color.WHITE)
                }
                view?.setRotation(tvRotation.toFloat())
            }
        }
    }

    fun setRotation(tvRotation: Int) {
        this.tvRotation = tvRotation
    }

    /**
     * With four items, check(2) leaves only index 2 checked. A position outside the list clears
     * every item.
     */
    fun check(position: Int) {
        for ((index, item) in getItems().withIndex()) {
            item.setChecked(index == position)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns 0 both when the first item is checked and when none is, so callers cannot tell the
     * two apart.
     */
    val checkedItem: Int
        get() {
            for ((index, item) in getItems().withIndex()) {
                if (item.isChecked) {
                    return index
                }
            }
            return 0
        }
}
