/*
 * Shows checkable language entries as rows of a name, a check hook and a divider. check marks one
 * entry through CheckableUtils and redraws the list, and getCheckedItem reads the selection back.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import cn.wandersnail.widget.listview.InflatedViewHolder

import com.telnevia.basic.util.CheckableUtils
import com.telnevia.gimbalCamera.R

class MultiLanguageListAdapter<T : CheckableItem<out IText>>(context: Context, list: List<T>) :
    BaseListAdapter<T>(context, list) {
    override fun createViewHolder(position: Int): BaseViewHolder<T> {
        return object : InflatedViewHolder<T>(context, R.layout.item_multi_language) {
            private val tvName = getView(R.id.tvName) as TextView
            private val ivHook = getView(R.id.ivHook) as ImageView
            private val divider = getView<View>(R.id.divider)

            override fun onBind(item: T, position: Int) {
                tvName.text = item.data!!.text
                // INVISIBLE rather than GONE keeps the hook's space in the row whether or not it
                // is checked.
                ivHook.setVisibility(if (item.isChecked) View.VISIBLE else View.INVISIBLE)
                // Only the last row, at position count - 1, hides its divider.
                divider.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    fun check(position: Int) {
        CheckableUtils.setSingleChecked(items, position, true)
        notifyDataSetChanged()
    }

    /**
     * Returns the first checked item in list order, or null when none is checked or the list is
     * empty.
     */
    fun getCheckedItem(): T? {
        for (item in items) {
            if (item.isChecked) return item
        }
        return null
    }
}
