/*
 * Lists strings and marks a single row as selected, at the position held in `mSelectPos`.
 * Rebinding compares each row's layout position with that value to set the text's selected state
 * and the marker icon.
 */
package com.telnevia.android.camera.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.android.camera.R

class MoreSettingsAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_more_settings, data) {

    val TAG = "MoreSettingsAdapter"
    var mSelectPos = 0

    /**
     * Example: a move from 0 to 3 refreshes rows 0 and 3 only. Setting the current position again
     * does nothing.
     */
    fun setmSelectPos(mSelectPos: Int) {
        if (mSelectPos == this.mSelectPos)
            return
        val originPos: Int = this.mSelectPos
        this.mSelectPos = mSelectPos
        notifyItemChanged(originPos);
        notifyItemChanged(this.mSelectPos)
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        val tv = helper.getView<TextView>(R.id.tv_more_settings)
        tv.text = item
        // The two branches set opposite states, so a reused row never keeps a stale selection.
        if (helper.layoutPosition == mSelectPos) {
            tv.isSelected = true
            helper.setGone(R.id.iv_more_select,true)
        } else {
            tv.isSelected = false
            helper.setGone(R.id.iv_more_select,false)
        }

    }
}
