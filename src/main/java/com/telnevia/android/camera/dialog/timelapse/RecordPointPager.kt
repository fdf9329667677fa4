/*
 * Shows recorded time-lapse points as a list of bitmaps whose final entry is an add entry. Tapping
 * that entry calls addBitmapCallback, and addBitmapPoint inserts new bitmaps just before it. A
 * delete removes the bitmap and asks the service to delete the point at the same index.
 */
package com.telnevia.android.camera.dialog.timelapse

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.widget.viewpager.BasePagerAdapter

import com.telnevia.android.camera.R
import com.telnevia.android.camera.adapter.TrackDelayListAdapter
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService

class RecordPointPager(private val context: Context, private val timelapsePathService: ITimelapsePhotographyPathService?) : BasePagerAdapter.Pager {
    private var rootView: View? = null
    private val onePieceList = ArrayList<Bitmap>()
    private val adapter = TrackDelayListAdapter(context, onePieceList)
    private lateinit var lv: ListView
    var addBitmapCallback: (index: Int) -> Unit = {}
    /** The recorded points, without the add entry. */
    val pointCount: Int get() = onePieceList.size - 1
    override fun getContentView(): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.time_lapse_listview_layout, null)
            initViews(rootView!!)
        }
        return rootView!!
    }

    private fun initViews(view: View) {
        lv = view.findViewById(R.id.lvTimeLapse)
        // The launcher icon added here is the add entry. It stays last because addBitmapPoint
        // always inserts before it.
        onePieceList.add(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        adapter.onDeleteListener = View.OnClickListener {
            // The clicked view's tag must hold the row index as an Int. That same index is used
            // for the list removal and the service deletion.
            val tag = it.tag as Int
            onePieceList.removeAt(tag)
            adapter.notifyDataSetChanged()
            timelapsePathService?.deletePoint(tag)
        }
        lv.adapter = adapter
        lv.setOnItemClickListener { parent, view, position, id ->
            if (position == onePieceList.size - 1){
                Logger.e("545451545215515", "   position = $position   onePieceList.size = ${onePieceList.size}")
                // Passes the current list size, for example 3 when two points precede the add
                // entry.
                addBitmapCallback(onePieceList.size)
            }

        }
    }

    /**
     * Requires getContentView to have run first, because lv is lateinit and the add entry must
     * already be in the list.
     */
    fun addBitmapPoint(bitmap: Bitmap) {
        onePieceList.add(onePieceList.size - 1, bitmap)
        adapter.notifyDataSetChanged()
        // Scrolls to the add entry, which directly follows the newly inserted point.
        lv.setSelection(onePieceList.size - 1)
    }
}
