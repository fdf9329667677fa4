/*
 * Single-choice list adapter on the item_motor layout that marks the row whose layout position
 * equals selection with the g_sure drawable.
 */
package com.telnevia.gimbal.ui.adapter

import android.widget.TextView

import cn.wandersnail.commons.base.interfaces.IText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.gimbal.R

class SingleChoiceListAdapter(data: MutableList<out IText>) : BaseQuickAdapter<IText, BaseViewHolder>(R.layout.item_motor, data) {
    var selection: Int = 0
        set(value) {
            // Equal values are ignored, and any change redraws the whole list, not just the old
            // and new rows.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun convert(helper: BaseViewHolder, item: IText) {
        helper.setText(R.id.tv_motor_item, item.text)
        val tvMotorItem = helper.getView<TextView>(R.id.tv_motor_item)
        // Every bound row sets both the selected state and the drawables, so recycled views never
        // keep a stale mark.
        if (helper.layoutPosition == selection) {
            tvMotorItem.isSelected = true
            tvMotorItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.g_sure, 0)
        } else {
            tvMotorItem.isSelected = false
            tvMotorItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
