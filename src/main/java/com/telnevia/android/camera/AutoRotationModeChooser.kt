/*
 * Shows the auto-rotation modes from a string array as a horizontal row of tappable labels, marks
 * one with a border, and reports choices through OnSelectedFilterCallback. The selected index and
 * the last device orientation are kept in MMKV, so a new adapter starts on the stored mode and
 * newly bound rows start with the stored label rotation. Each ViewHolder registers itself in
 * holders and starts its own OrientationListener, which turns its label as the device turns;
 * release must be called to stop them.
 */
package com.telnevia.android.camera

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.util.Logger
import com.telnevia.basic.model.OrientationListener
import com.telnevia.basic.util.getMMKV

class AutoRotationModeChooser(
    private val listMode: RecyclerView,
    private val callback: OnSelectedFilterCallback
) {

    private val myAdapter: MyAdapter
    private val layoutManager: RecyclerView.LayoutManager
    /**
     * Every holder ever created, added by ViewHolder's init and only read by release.
     */
    private val holders = ArrayList<ViewHolder>()

    init {
        val modes = listMode.resources.getStringArray(R.array.camera_auto_rotation_mode)
        myAdapter = MyAdapter(modes)
        layoutManager = LinearLayoutManager(listMode.context)
        (layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        listMode.layoutManager = layoutManager
        listMode.setHasFixedSize(true)
        listMode.adapter = myAdapter
    }

    /**
     * Only forwards the position to the callback; unlike a tap, it neither moves the border nor
     * stores the position in MMKV.
     */
    fun setSelectedPosition(position: Int) {
        callback.onFilterSelected(position)
    }

    /**
     * Stops the orientation listeners of the rows, when the chooser goes away with its dialog.
     */
    fun release() {
        holders.forEach { it.orientationListener?.stop() }
    }

    private inner class MyAdapter(private val data: Array<String>) : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Read once when the adapter is built; 0, the first mode, when nothing is stored yet.
         */
        private var selectedPosition = getMMKV().decodeInt("mmkv_camera_auto_rotation_mode_selected", 0)

        /**
         * Handles a tap: stores the index under the key read above, so the next chooser starts on
         * it, then tells the callback. The caller must rebind rows for the border to move.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
            getMMKV().encode("mmkv_camera_auto_rotation_mode_selected", selectedPosition)
            callback.onFilterSelected(selectedPosition)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
            val view = View.inflate(viewGroup.context, R.layout.layout_item_filter, null)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // The icon array is opened and recycled within each bind; a position with no entry in
            // it falls back to filter_icon_normal, e.g. a fourth mode with a three-entry icon
            // array.
            val imgArray = listMode.resources.obtainTypedArray(R.array.mode_img)
            viewHolder.setText(data[position], imgArray.getResourceId(position, R.mipmap.filter_icon_normal))
            viewHolder.setSelected(position == selectedPosition)
            // Applies the last orientation any listener stored, so a row bound after a turn
            // matches the rows already on screen.
            viewHolder.setViewRotation(getMMKV().decodeInt("mmkv_camera_auto_mode_textview_rotation", 0))
            imgArray.recycle()
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.textView)
        private val borderView: View = itemView.findViewById(R.id.borderView)
        var orientationListener: OrientationListener? = null
        private var currentRotation = 0
        fun setText(title: String, bgRes: Int) {
            textView.text = title
            textView.rotation = 180f
            textView.setBackgroundResource(bgRes)
            // adapterPosition is read at tap time, not bind time, so a recycled view reports the
            // row it now shows; notifyDataSetChanged then rebinds every row so only the new row
            // keeps its border.
            textView.setOnClickListener {
                myAdapter.setSelectedPosition(adapterPosition)
                myAdapter.notifyDataSetChanged()
            }
        }
        /**
         * Maps the device orientation to a label angle: 0 and 180 give 180°, 90 and 270 give 270°.
         * Any other value, such as 45, leaves the current rotation as it is.
         */
        fun setViewRotation(orientation: Int) {
            when (orientation) {
                0 -> {
                    textView.rotation = 180f
                }
                90 -> {
                    textView.rotation = 270f
                }
                180 -> {
                    textView.rotation = 180f
                }
                270 -> {
                    textView.rotation = 270f
                }
            }
        }

        fun setSelected(selected: Boolean) {
            borderView.visibility = if (selected) View.VISIBLE else View.GONE
        }

        /**
         * Every holder creates and starts its own OrientationListener (stopped by release). Each
         * one writes the same rotation key, so the last event wins.
         */
        init {
            holders.add(this)
            textView.setTextColor(Color.BLACK)
            if (null == orientationListener) {
                orientationListener =
                    object : OrientationListener(listMode.context) {
                        override fun onOrientationChanged(orientation: Int) {
                            // Same mapping as setViewRotation, applied at once to this holder's
                            // label only; other rows follow their own listeners.
                            when (orientation) {
                                0 -> {
                                    textView.rotation = 180f
                                }
                                90 -> {
                                    textView.rotation = 270f
                                }
                                180 -> {
                                    textView.rotation = 180f
                                }
                                270 -> {
                                    textView.rotation = 270f
                                }
                            }
                            // Remember the orientation so items bound later get the same rotation
                            getMMKV().encode("mmkv_camera_auto_mode_textview_rotation", orientation)
                            Logger.e("945481545605464646416", "             currentRotation == $orientation   ")

                        }
                    }
            }
            (orientationListener as OrientationListener).start()
        }
    }

    /**
     * Receives the index of the chosen mode in camera_auto_rotation_mode.
     */
    interface OnSelectedFilterCallback {
        fun onFilterSelected(position: Int)
    }

}
