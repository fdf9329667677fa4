/*
 * Shows a horizontal strip of filter tiles in the supplied RecyclerView and turns a tap into a
 * GPUImageFilter that is handed to the callback. The init block builds MyAdapter from the
 * filter_title string array. Each ViewHolder's click listener calls MyAdapter.setSelectedPosition,
 * which stores the index, asks generalFilter for the matching filter and passes it on. The chosen
 * index is kept in MMKV, so a new chooser restores the highlighted tile, but the callback fires
 * only after a tap. Titles and icons are looked up by the same position, so filter_title and
 * filter_img are read index for index.
 */
package com.telnevia.android.camera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.base.AppHolder

import com.telnevia.android.camera.filter.FilterManager
import com.telnevia.android.camera.filter.GPUImageFilter
import com.telnevia.android.camera.filter.IFFilter
import com.telnevia.basic.util.MMKV

class FilterChooser(private val list_filters: RecyclerView, private val callback: OnSelectedFilterCallback) {
    private val myAdapter: MyAdapter
    private val layoutManager: RecyclerView.LayoutManager

    /**
     * Persists the index, records its title in FilterManager.curFilterKey, then picks a shader
     * file and texture ids by index. Indices 1 to 17 each map to an IFFilter, and any other value,
     * including 0, yields a plain GPUImageFilter. The title lookup throws if the index is negative
     * or past the end of filter_title, before any filter is built. For example, 4 gives
     * ifxproii.frag with two textures, while 8 passes six ids with soft_light listed twice.
     */
    private fun generalFilter(curFilterKey: Int): GPUImageFilter {
        // This is written before anything else, so MMKV already holds the index even if the title
        // lookup on the next line throws.
        MMKV.encode("mmkv_camera_filter_selected", curFilterKey)
        FilterManager.curFilterKey = list_filters.resources.getStringArray(R.array.filter_title)[curFilterKey]
        when (curFilterKey) {
            // Each id array is passed as written, in this order, to IFFilter.getInstance together
            // with the shader name and the application resources.
            1 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifamaro.frag", intArrayOf(R.mipmap.black_board1024, R.mipmap.overlay_map, R.mipmap.amaro_map))
            2 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifrise.frag", intArrayOf(R.mipmap.black_board1024, R.mipmap.overlay_map, R.mipmap.rise_map))
            3 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifhudson.frag", intArrayOf(R.mipmap.hudson_background, R.mipmap.overlay_map, R.mipmap.hudson_map))
            4 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifxproii.frag", intArrayOf(R.mipmap.xpro_map, R.mipmap.vignette_map))
            5 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifsierra.frag", intArrayOf(R.mipmap.sierra_vignette, R.mipmap.overlay_map, R.mipmap.sierra_map))
            6 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "iflomofi.frag", intArrayOf(R.mipmap.lomo_map, R.mipmap.vignette_map))
            7 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifearlybird.frag", intArrayOf(R.mipmap.early_bird_curves, R.mipmap.earlybird_overlay_map, R.mipmap.vignette_map, R.mipmap.earlybird_blowout, R.mipmap.earlybird_map))
            8 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifsutro.frag", intArrayOf(R.mipmap.vignette_map, R.mipmap.sutro_metal, R.mipmap.soft_light, R.mipmap.soft_light, R.mipmap.sutro_edge_burn, R.mipmap.sutro_curves))
            9 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "iftoaster.frag", intArrayOf(R.mipmap.toaster_metal, R.mipmap.toaster_soft_light, R.mipmap.toaster_curves, R.mipmap.toaster_overlay_map_warm, R.mipmap.toaster_color_shift))
            10 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifbrannan.frag", intArrayOf(R.mipmap.brannan_process, R.mipmap.brannan_blowout, R.mipmap.brannan_contrast, R.mipmap.brannan_luma, R.mipmap.brannan_screen))
            11 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifinkwell.frag", intArrayOf(R.mipmap.inkwell_map))
            12 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifwalden.frag", intArrayOf(R.mipmap.walden_map, R.mipmap.vignette_map))
            13 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifhefe.frag", intArrayOf(R.mipmap.edge_burn, R.mipmap.hefe_map, R.mipmap.hefe_gradient_map, R.mipmap.hefe_soft_light, R.mipmap.hefe_metal))
            14 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifvalencia.frag", intArrayOf(R.mipmap.valencia_map, R.mipmap.valencia_gradient_map))
            15 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "ifnashville.frag", intArrayOf(R.mipmap.nashville_map))
            16 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "if1977.frag", intArrayOf(R.mipmap.if1977_map))
            17 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "iflordkelvin.frag", intArrayOf(R.mipmap.kelvin_map))
        }
        // This is the fallback for 0 and for any index outside 1 to 17 that still fits within
        // filter_title.
        return GPUImageFilter(AppHolder.getInstance().context.resources)
    }

    /**
     * This performs the same lookup as generalFilter for indices 1 to 9, but uses numbered shader
     * names and does not write the index to MMKV. Index 0 and indices from 10 onward fall back to
     * a plain GPUImageFilter.
     */
    private fun generalFilter1(curFilterKey: Int): GPUImageFilter {
        FilterManager.curFilterKey = list_filters.resources.getStringArray(R.array.filter_title)[curFilterKey]
        when (curFilterKey) {
            1 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "1.frag", intArrayOf(R.mipmap.black_board1024, R.mipmap.overlay_map, R.mipmap.amaro_map))
            2 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "2.frag", intArrayOf(R.mipmap.black_board1024, R.mipmap.overlay_map, R.mipmap.rise_map))
            3 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "3.frag", intArrayOf(R.mipmap.hudson_background, R.mipmap.overlay_map, R.mipmap.hudson_map))
            4 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "4.frag", intArrayOf(R.mipmap.xpro_map, R.mipmap.vignette_map))
            5 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "5.frag", intArrayOf(R.mipmap.sierra_vignette, R.mipmap.overlay_map, R.mipmap.sierra_map))
            6 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "6.frag", intArrayOf(R.mipmap.lomo_map, R.mipmap.vignette_map))
            7 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "7.frag", intArrayOf(R.mipmap.early_bird_curves, R.mipmap.earlybird_overlay_map, R.mipmap.vignette_map, R.mipmap.earlybird_blowout, R.mipmap.earlybird_map))
            8 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "8.frag", intArrayOf(R.mipmap.vignette_map, R.mipmap.sutro_metal, R.mipmap.soft_light, R.mipmap.soft_light, R.mipmap.sutro_edge_burn, R.mipmap.sutro_curves))
            9 -> return IFFilter.getInstance(AppHolder.getInstance().context.resources, "9.frag", intArrayOf(R.mipmap.toaster_metal, R.mipmap.toaster_soft_light, R.mipmap.toaster_curves, R.mipmap.toaster_overlay_map_warm, R.mipmap.toaster_color_shift))
        }
        return GPUImageFilter(AppHolder.getInstance().context.resources)
    }

    /**
     * The callback receives a newly built filter on every tap, including a tap on the tile that is
     * already selected.
     */
    interface OnSelectedFilterCallback {
        fun onFilterSelected(imageFilter: GPUImageFilter)
    }

    private inner class MyAdapter(private val data: Array<String>) : RecyclerView.Adapter<ViewHolder>() {
        /**
         * This starts from the saved MMKV index, with 0 as the default. Only the highlight is
         * restored, and no filter reaches the callback until a tap.
         */
        private var selectedPosition = MMKV.decodeInt("mmkv_camera_filter_selected", 0)

        override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_filter, null))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // The TypedArray is obtained on every bind and recycled right after use. An entry
            // without a resource id falls back to filter_icon_normal.
            val icons = list_filters.resources.obtainTypedArray(R.array.filter_img)
            viewHolder.setText(data[position], icons.getResourceId(position, R.mipmap.filter_icon_normal))
            viewHolder.setSelected(position == selectedPosition)
            icons.recycle()
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * The stored position is updated before the callback runs, so the rebind that follows the
         * click highlights the new tile. generalFilter also persists the position to MMKV.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
            callback.onFilterSelected(generalFilter(selectedPosition))
        }
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView
        private val borderView: View

        fun setText(title: String, bgRes: Int) {
            textView.text = title
            textView.setBackgroundResource(bgRes)
            textView.setOnClickListener {
                // adapterPosition is read when the click happens rather than captured at bind
                // time, so it matches the item currently shown. NO_POSITION means the holder is
                // not bound to a valid item, and the tap is ignored.
                val position = this.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                myAdapter.setSelectedPosition(position)
                // A full refresh rebinds every visible tile, so the previous border hides and the
                // new one shows. It must follow setSelectedPosition so that binding sees the new
                // index.
                myAdapter.notifyDataSetChanged()
            }
        }

        fun setSelected(selected: Boolean) {
            // With GONE, the border takes no space in the item layout while the tile is
            // unselected.
            borderView.visibility = if (selected) View.VISIBLE else View.GONE
        }

        init {
            textView = itemView.findViewById(R.id.textView)
            borderView = itemView.findViewById(R.id.borderView)
        }
    }

    init {
        val titles = list_filters.resources.getStringArray(R.array.filter_title)
        myAdapter = MyAdapter(titles)
        // The field is declared as the base LayoutManager type, so the next line casts it to set
        // horizontal scrolling.
        layoutManager = LinearLayoutManager(list_filters.context)
        (layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        list_filters.layoutManager = layoutManager
        // This tells the RecyclerView that adapter changes never alter its own size, which fits a
        // title list of fixed length read once here.
        list_filters.setHasFixedSize(true)
        list_filters.adapter = myAdapter
    }
}
