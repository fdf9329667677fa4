/*
 * Builds the list of keyframe points for a time-lapse path, where the last row is always a blank
 * placeholder that the user taps to capture a new point. Tapping that row asks the presenter for
 * the current angle. The caller is then expected to pass the result to addPoint, which inserts it
 * just above the placeholder. Deleting or clearing rows also goes through the presenter, so its
 * points stay aligned with the rows by index. Views are built lazily on the first getContentView,
 * and addPoint depends on that call having happened.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.TimelapsePathContract
import com.telnevia.gimbal.ui.adapter.TimelapsePathListAdapter

class TimelapsePathAddPointPager(
    context: Context,
    private val presenter: TimelapsePathContract.Presenter
) : BasePagerAdapter.Pager {
    /**
     * Stays null until getContentView first builds the views, and this null check makes initViews
     * run only once.
     */
    private var lv: ListView? = null
    private val rootView = LayoutInflater.from(context).inflate(R.layout.pager_time_lapse_path_add_point, null)
    private val onePieceList = mutableListOf<String>()
    private val adapter =  TimelapsePathListAdapter(context, onePieceList)

    override fun getContentView(): View {
        if (lv == null) {
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        val lvGimbalTimeLapse = rootView.findViewById<ListView>(R.id.lvGimbalTimeLapse)
        lv = lvGimbalTimeLapse
        // This is the placeholder "add" row, and it always stays last in the list.
        onePieceList.add("")
        adapter.onDeleteListener = View.OnClickListener { view: View ->
            val index = view.tag as Int
            onePieceList.removeAt(index)
            adapter.notifyDataSetChanged()
            presenter.deletePoint(index)
        }
        lvGimbalTimeLapse.adapter = adapter
        lvGimbalTimeLapse.setOnItemClickListener { _, _, position, _ ->
            if (position == onePieceList.size - 1) {
                presenter.getCurrentAngle()
            }
        }
    }

    fun hasPointAdded(): Boolean {
        // The count includes the placeholder, so this is true once at least two real points are in
        // the list, for example two points plus the placeholder gives 3, which is greater than 2.
        return onePieceList.size > 2
    }

    fun clearPoints() {
        presenter.clearPoints()
        onePieceList.clear()
        // The placeholder is put back so the list keeps its one-row "add" entry after clearing.
        onePieceList.add("")
        adapter.notifyDataSetChanged()
    }

    fun addPoint(str: String) {
        // Inserting at size - 1 keeps the placeholder last, for example [A, ""] becomes [A, B,
        // ""].
        onePieceList.add(onePieceList.size - 1, str)
        adapter.notifyDataSetChanged()
        // The force-unwrap throws if getContentView has not built the views yet.
        lv!!.setSelection(onePieceList.size - 1)
    }
}
