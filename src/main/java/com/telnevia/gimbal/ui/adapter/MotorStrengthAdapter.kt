/*
 * Single-choice list adapter that marks the row at mSelectPos as selected with the g_sure drawable
 * and lets callers move the mark.
 */
package com.telnevia.gimbal.ui.adapter

import android.widget.TextView

import cn.wandersnail.commons.base.interfaces.IText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.gimbal.R

class MotorStrengthAdapter(data: MutableList<out IText>) : BaseQuickAdapter<IText, BaseViewHolder>(R.layout.item_motor, data) {
    /**
     * Starts at 0, so the first row is marked until setSelectPos changes it.
     */
    var mSelectPos = 0
    override fun convert(helper: BaseViewHolder, item: IText) {
        helper.setText(R.id.tv_motor_item, item.text)
        val tvMotorItem = helper.getView<TextView>(R.id.tv_motor_item)
        // Both branches reset the selected state and drawables, so a recycled view never keeps a
        // stale mark.
        if (helper.layoutPosition == mSelectPos) {
            tvMotorItem.isSelected = true
            tvMotorItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.g_sure, 0)
        } else {
            tvMotorItem.isSelected = false
            tvMotorItem.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    fun setSelectPos(selectPos: Int) {
        if (selectPos == mSelectPos) {
            return
        }
        // Only the old and new rows are redrawn. Moving from 0 to 2 rebinds rows 0 and 2, and an
        // unchanged position returns before any refresh.
        val last = mSelectPos
        mSelectPos = selectPos
        notifyItemChanged(last)
        notifyItemChanged(mSelectPos)
    }
}
