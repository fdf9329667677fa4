/*
 * Shows a rounded white dialog listing CheckableItem entries, each row showing the item's text
 * and, when showCheckBox is true, an icon that is untinted when the item is checked and gray when
 * it is not. check() flips the flags on the adapter's items and redraws. The height depends on the
 * row count and on whether a title is set, so title changes and configuration changes re-run
 * updateSize. Row clicks only reach the listener; the checked row changes only when the caller
 * calls check().
 */
package com.telnevia.basic.ui.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.telnevia.basic.R
import com.telnevia.basic.util.Utils

import kotlin.math.min

/**
 * 单选对话框
 *
 */
class SingleChoiceDialog<T : CheckableItem<out IText>>(
    activity: Activity,
    list: List<T>,
    private val showCheckBox: Boolean = true
) : AutoDismissDialog(activity, R.layout.dialog_single_choice) {
    private lateinit var lv: ListView
    private lateinit var tvTitle: TextView
    private lateinit var divider: View
    /**
     * This is nullable, but init assigns it before updateSize runs, which is what lets the
     * non-null assertion in updateSize hold.
     */
    private var adapter: ListAdapter? = null
    
    init {
        lv = view.findViewById(R.id.lv)
        tvTitle = view.findViewById(R.id.tvTitle)
        divider = view.findViewById(R.id.divider)
        adapter = ListAdapter(activity, list)
        lv.adapter = adapter
        // The title starts empty and hidden, so the first size counts no title height until
        // setTitle is called.
        tvTitle.text = ""
        tvTitle.visibility = View.GONE
        divider.visibility = View.GONE
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(10f))
        view.background = builder.build()
        // This must run after the adapter is attached, because the height is computed from its row
        // count.
        updateSize()
    }

    /**
     * 当前选中项
     *
     * @param position 下标
     */
    fun check(position: Int) {
        // Only the item at position ends up checked and all others are cleared; a position outside
        // the list leaves every item unchecked.
        adapter?.items?.forEachIndexed { index, entity ->
            entity.isChecked = position == index
        }
        adapter?.notifyDataSetChanged()
    }

    fun setTitle(@StringRes resId: Int) {
        // A resource id of 0 means no title: the text is cleared and both the title and the
        // divider are hidden.
        if (resId != 0) tvTitle.setText(resId) else tvTitle.text = ""
        tvTitle.visibility = if (resId != 0) View.VISIBLE else View.GONE
        divider.visibility = if (resId == 0) View.GONE else View.VISIBLE
        // Showing or hiding the title adds or removes 50dp of height.
        updateSize()
    }

    fun setTitle(text: CharSequence) {
        tvTitle.text = text
        tvTitle.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        divider.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        updateSize()
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        lv.onItemClickListener = listener
    }

    /**
     * Callers must forward configuration changes here; while the dialog is hidden, nothing is
     * recomputed until the next setTitle call.
     */
    fun onConfigurationChanged() {
        if (isShowing) {
            updateSize()
        }
    }

    private fun updateSize() {
        // Each row counts as 44dp and a non-empty title adds 50dp. For example, 5 rows with a
        // title at density 3 give 660 + 150 = 810px, which is capped to maxHeight if it is larger,
        // leaving the extra rows to scroll inside the ListView.
        val height = UiUtils.dp2px(44f) * adapter!!.count + (if (tvTitle.text.isNotEmpty()) UiUtils.dp2px(50f) else 0)
        // 宽度为屏幕短边的75%，高度竖屏时不超过屏幕高度的70%，横屏时不超过屏幕宽度的90%
        val width = min(UiUtils.getDisplayScreenHeight(), UiUtils.getDisplayScreenWidth()) * 0.75
        val maxHeight = if (Utils.isOrientationPortrait()) UiUtils.getDisplayScreenHeight() * 0.7 else UiUtils.getDisplayScreenWidth() * 0.9
        setSize(width.toInt(), if (height > maxHeight) maxHeight.toInt() else height)
    }

    /**
     * The class is inner so that binding can read the dialog's showCheckBox flag.
     */
    private inner class ListAdapter(context: Context, list: List<T>) : BaseListAdapter<T>(context, list) {

        override fun createViewHolder(position: Int): BaseViewHolder<T> {
            return object : BaseViewHolder<T>() {
                private var tvValue: TextView? = null
                private var ivSelect: ImageView? = null
                private var divider: View? = null

                override fun createView(): View {
                    val view = View.inflate(context, R.layout.dialog_item_choice, null)
                    tvValue = view.findViewById(R.id.tvValue)
                    ivSelect = view.findViewById(R.id.ivSelect)
                    divider = view.findViewById(R.id.divider)
                    tvValue?.setTextColor(ContextCompat.getColor(context, R.color.text_color))
                    divider?.setBackgroundColor(ContextCompat.getColor(context, R.color.divider))
                    return view
                }

                override fun onBind(item: T, position: Int) {
                    tvValue?.text = item.data?.text
                    if (showCheckBox) {
                        ivSelect?.visibility = View.VISIBLE
                        if (item.isChecked) {
                            ivSelect?.clearColorFilter()
                        } else {
                            ivSelect?.setColorFilter(ContextCompat.getColor(context, R.color.colorGray))
                        }
                    } else {
                        ivSelect?.visibility = View.GONE
                    }
                    // The last row's divider is made INVISIBLE rather than GONE, so every row
                    // keeps the same layout height.
                    divider?.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
                }
            }
        }
    }
}
