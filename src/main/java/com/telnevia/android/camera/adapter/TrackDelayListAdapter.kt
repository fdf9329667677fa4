/*
 * Shows a list of captured bitmaps for a timed sequence, in which the last list entry is drawn as
 * a separate slot rather than as a preview. Each preview row has a numbered `DelayPhotoMask` whose
 * connecting lines depend on where the row falls in the list. A delete button on each row carries
 * its position as a tag and is wired to `onDeleteListener`.
 */
package com.telnevia.android.camera.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import com.telnevia.android.camera.R
import com.telnevia.android.camera.widget.DelayPhotoMask

class TrackDelayListAdapter(context: Context, list: MutableList<Bitmap>) : BaseListAdapter<Bitmap>(context, list) {
    /**
     * Read when each row view is created, so it must be set before the list is first shown; a
     * later change does not reach existing rows.
     */
    var onDeleteListener: View.OnClickListener? = null

    override fun createViewHolder(position: Int): BaseViewHolder<Bitmap> {
        return object : BaseViewHolder<Bitmap>() {
            var itemPreview: ImageView? = null
            var itemDeletePhoto: ImageView? = null
            var reLayoutDelay: RelativeLayout? = null
            var layoutPreview: RelativeLayout? = null
            var mask: DelayPhotoMask? = null
            var imgAddPhoto: ImageView? = null

            override fun createView(): View {
                // The views found here are kept in the holder's fields so that `onBind` can reach
                // them without searching again.
                val convertView = LayoutInflater.from(context).inflate(R.layout.time_lapse_mode_listview_item, null)
                itemPreview = convertView.findViewById(R.id.itemPreview)
                itemDeletePhoto = convertView.findViewById(R.id.itemDeletePhoto)
                reLayoutDelay = convertView.findViewById(R.id.reLayoutDelay)
                layoutPreview = convertView.findViewById(R.id.layoutPreview)
                mask = convertView.findViewById(R.id.mask)
                imgAddPhoto = convertView.findViewById(R.id.imgAddPhoto)
                itemDeletePhoto!!.setOnClickListener(onDeleteListener)
                mask!!.textSize = UiUtils.dp2pxF(30f)
                mask!!.alpha = 0.8f
                mask!!.ringWidth = UiUtils.dp2pxF(2f)
                return convertView
            }

            override fun onBind(item: Bitmap, position: Int) {
                // The last position swaps in `reLayoutDelay` and hides the preview.
                if (position == items.size - 1) {
                    reLayoutDelay!!.visibility = View.VISIBLE
                    layoutPreview!!.visibility = View.GONE
                } else {
                    reLayoutDelay!!.visibility = View.GONE
                    layoutPreview!!.visibility = View.VISIBLE
                }
                // Only previews up to size minus 2 take part. The first one hides the upper line
                // and the one at size minus 2 hides the lower line. Example with 4 items: position
                // 0 draws lower only, 1 draws both, 2 draws upper only, and 3 is the slot. With 2
                // items, position 0 draws neither line.
                if (position == 0) {
                    mask!!.showUpperLine = false
                    mask!!.showLowerLine = position != items.size - 2
                } else if (position == items.size - 2) {
                    mask!!.showUpperLine = true
                    mask!!.showLowerLine = false
                } else {
                    mask!!.showUpperLine = true
                    mask!!.showLowerLine = true
                }
                // The shown number is one-based.
                mask!!.setText((position + 1).toString())
                mask!!.invalidate()
                itemPreview!!.setImageBitmap(item)
                // The delete listener uses this tag to find out which position was tapped.
                itemDeletePhoto!!.tag = position
            }
        }
    }
}
