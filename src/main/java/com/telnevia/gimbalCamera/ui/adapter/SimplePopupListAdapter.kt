/*
 * Builds fixed-height, single-TextView rows for a popup list of any item type that supplies its
 * own text. Each holder creates its TextView once in createView and only swaps the text in onBind.
 * Alignment and height are fixed per adapter by alignLeft and itemHeight, so every row in one list
 * looks the same.
 */
package com.telnevia.gimbalCamera.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import com.telnevia.gimbalCamera.R

class SimplePopupListAdapter<T : IText>(
    context: Context,
    val alignLeft: Boolean,
    val itemHeight: Int,
    data: List<T>
) : BaseListAdapter<T>(context, data) {
    /**
     * createView runs before onBind, which the lateinit tvModel relies on.
     */
    override fun createViewHolder(position: Int): BaseViewHolder<T> {
        return object : BaseViewHolder<T>() {
            private lateinit var tvModel: TextView

            override fun createView(): View {
                tvModel = TextView(context).also {
                    it.setTextColor(ContextCompat.getColor(context, R.color.text_color))
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    if (alignLeft) {
                        it.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        // Left-aligned rows get a 20dp start inset; centred rows need none.
                        it.setPadding(UiUtils.dp2px(20f), 0, 0, 0)
                    } else {
                        it.gravity = Gravity.CENTER
                    }
                    it.minHeight = itemHeight
                    // itemHeight is taken as pixels for both minHeight and the row height, set
                    // through the AbsListView params a list view expects.
                    it.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
                }
                return tvModel
            }

            override fun onBind(item: T, position: Int) {
                tvModel.text = item.getText()
            }
        }
    }
}
