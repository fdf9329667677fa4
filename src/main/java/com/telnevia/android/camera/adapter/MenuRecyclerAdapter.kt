/*
 * Shows a menu as a RecyclerView list of title rows, divider lines and icon cells, with the row
 * kind taken from each item's type. Cell rows come from a layout, while title and divider views
 * are built in code. Binding a cell stores its position and id as tags on its image view and
 * records the holder in `holders`, keyed by position. A click on the image reads the position back
 * from the tag and passes it, with `holders`, to `onCellClickListener`.
 */
package com.telnevia.android.camera.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.android.camera.R

/**
 * Items are read-only here, and each item's `type` must be one of the companion constants.
 */
class MenuRecyclerAdapter<T : MenuRecyclerAdapter.Item>(private val items: List<T>) : RecyclerView.Adapter<MenuRecyclerAdapter<T>.ViewHolder>() {
    /**
     * Called with the clicked cell's adapter position and the live map of bound cell holders.
     */
    var onCellClickListener: ((Int, SparseArray<CellViewHolder>) -> Unit)? = null
    /**
     * Holds only cell holders whose item had a non-null cell, keyed by the position they were last
     * bound to.
     */
    val holders = SparseArray<CellViewHolder>()

    override fun getItemCount() = items.size

    /**
     * Any type other than `TYPE_TITLE` or `TYPE_DIVIDER` is inflated as a cell row.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> TitleViewHolder(getTitleView(parent.context))
            TYPE_DIVIDER -> DividerViewHolder(getDividerView(parent.context))
            else -> CellViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.camera_recycler_item, parent, false))
        }
    }

    /**
     * Divider rows need no binding, and a cell row whose item has a null `cell` keeps whatever it
     * showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> holder.tvTitle.text = items[position].title
            is CellViewHolder -> {
                items[position].cell?.let {
                    holder.ivRecyclerItem.setImageResource(it.srcResId)
                    holder.ivRecyclerItem.background = it.background
                    holder.tvRecyclerItem.text = it.title
                    // Both tags are read later by the click listener, `getCellId` and
                    // `getHolderByCellId`, so they must be set on every bind.
                    holder.ivRecyclerItem.setTag(TAG_CELL_POSITION, position)
                    holder.ivRecyclerItem.setTag(TAG_CELL_ID, it.id)
                    holder.tvRecyclerItem.visibility = if (it.title.isEmpty()) View.GONE else View.VISIBLE
                    // Rebinding a position replaces its entry, and a recycled holder's entry at its
                    // old position is dropped first.
                    val oldIndex = holders.indexOfValue(holder)
                    if (oldIndex >= 0) holders.removeAt(oldIndex)
                    // For example, a holder moved from position 2 to position 7 leaves a single
                    // entry, under key 7.
                    holders.put(position, holder)
                }
            }
        }
    }

    /**
     * Wrap-content text with a 20dp start margin, in white at 12sp.
     */
    private fun getTitleView(context: Context): TextView {
        return TextView(context).apply {
            val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.marginStart = UiUtils.dp2px(20f)
            layoutParams = lp
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }

    private fun getDividerView(context: Context): View {
        return View(context).apply {
            val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            lp.marginStart = UiUtils.dp2px(20f)
            lp.marginEnd = UiUtils.dp2px(20f)
            layoutParams = lp
            setBackgroundColor(ContextCompat.getColor(context, R.color.gray_light))
        }
    }

    /**
     * Scans the bound holders in key order and returns the first whose id tag matches, or null if
     * none does. Cells built without an id all carry -1, so a query for -1 can match any of them.
     */
    fun getHolderByCellId(cellId: Int): CellViewHolder? {
        for (i in 0 until holders.size()) {
            val holder = holders.valueAt(i)
            if (holder.ivRecyclerItem.getTag(TAG_CELL_ID) as Int == cellId) {
                return holder
            }
        }
        return null
    }

    open class Item(val type: Int, val title: String?, val cell: Cell?)

    data class Cell(val srcResId: Int, val title: String, val id: Int = -1, val background: Drawable?) {
        /**
         * This and the next two constructors fill in the default id of -1 and a null background.
         */
        constructor(srcResId: Int, title: String) : this(srcResId, title, -1, null)

        constructor(srcResId: Int, title: String, id: Int) : this(srcResId, title, id, null)

        constructor(srcResId: Int, title: String, background: Drawable?) : this(srcResId, title, -1, background)
    }

    private inner class TitleViewHolder(val tvTitle: TextView) : ViewHolder(tvTitle)

    private inner class DividerViewHolder(divider: View) : ViewHolder(divider)

    inner class CellViewHolder(itemView: View) : ViewHolder(itemView) {
        val ivRecyclerItem: ImageView = itemView.findViewById(R.id.ivRecyclerItem)
        val tvRecyclerItem: TextView = itemView.findViewById(R.id.tvRecyclerItem)

        init {
            // The listener is attached once, when the holder is created, and reads the position
            // tag at click time, so it reports the most recent bind.
            ivRecyclerItem.setOnClickListener {
                onCellClickListener?.invoke(it.getTag(TAG_CELL_POSITION) as Int, holders)
            }
        }

        /**
         * Returns -1 if the holder has never been bound to a cell.
         */
        fun getCellId() = ivRecyclerItem.getTag(TAG_CELL_ID) as? Int ?: -1
    }

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * `Item.type` is compared with these values.
         */
        const val TYPE_TITLE = 0
        const val TYPE_DIVIDER = 1
        const val TYPE_CELL = 2
        // View tag keys holding the adapter position and the cell id
        private const val TAG_CELL_POSITION = 1194537452
        private const val TAG_CELL_ID = 1094537452
    }
}
