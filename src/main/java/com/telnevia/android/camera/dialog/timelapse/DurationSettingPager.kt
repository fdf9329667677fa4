/*
 * Builds a time-lapse settings page with two scale selectors, one for total shooting duration and
 * one for the interval between shots, and shows the resulting video length below them.
 * getContentView inflates the layout once and wires both selectors. Each selection callback
 * recomputes the length from the shared fields mDurValue and mSeleValue, stores its setting with
 * MMKV and posts EventBus notifications. updateViews repeats the whole computation from the
 * selectors' current positions, and it does nothing until getContentView has run.
 */
package com.telnevia.android.camera.dialog.timelapse

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.widget.viewpager.BasePagerAdapter

import com.telnevia.android.camera.R
import com.telnevia.android.camera.entity.EventData
import com.telnevia.basic.util.Utils
import com.telnevia.basic.util.getMMKV
import com.telnevia.basic.widget.ScaleSelector
import com.telnevia.router.gimbal.ITimelapsePhotographyPathService

import org.greenrobot.eventbus.EventBus

class DurationSettingPager(private val context: Context,private val timelapsePathService: ITimelapsePhotographyPathService?) : BasePagerAdapter.Pager {
    private var rootView: View? = null
    private var time = 0
    private var fps = 0.0
    /**
     * Duration in seconds, which is the chosen minute value times 60. It stays 1 until the
     * duration selector fires or updateViews runs.
     */
    private var mDurValue = 1
    /**
     * Interval value times 30, used as the divisor that turns a duration in seconds into a video
     * length. It stays 0.5 until the interval selector fires or updateViews runs.
     */
    private var mSeleValue = 0.5f
    private var mTime = ""
    private lateinit var scaleSelectorDur: ScaleSelector
    private lateinit var scaleSelectorPhoto: ScaleSelector
    private lateinit var cells: ArrayList<ScaleCell>
    private lateinit var cellsSelectorPhoto: ArrayList<ScaleSelectorPhotoCell>
    private lateinit var tvVideoGenerationTime: TextView

    override fun getContentView(): View {
        // Inflates and wires the views only on the first call, so later calls return the same view
        // and no listener is attached twice.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.time_lapse_selector_layout, null)
            initViews(rootView!!)
        }
        return rootView!!
    }

    @SuppressLint("SetTextI18n")
    private fun initViews(view: View) {
        Logger.e("TRACK_DELAY", "  mTime    = \$88888888888888888888888888888888888888888888888888888  ")
        scaleSelectorDur = view.findViewById(R.id.scaleSelectorDur)
        scaleSelectorPhoto = view.findViewById(R.id.scaleSelectorPhoto)
        tvVideoGenerationTime = view.findViewById(R.id.tvVideoGenerationTime)
        // Both cell lists must exist before the label formatters and totalScales below are set,
        // because the formatters index into them by position.
        cells = getCells()
        cellsSelectorPhoto = getSelectorPhotoCells()

        scaleSelectorDur.labelFormatter = object : ScaleSelector.LabelFormatter{
            override fun format(pos: Int): String {
                return cells[pos].label
            }
        }
        scaleSelectorDur.totalScales = cells.size
        scaleSelectorDur.disableScaleColor = 0xFF5D5D5D.toInt()
        scaleSelectorDur.normalTextColor = -1
        scaleSelectorDur.normalTextSize = 10F
        scaleSelectorDur.selectedTextSize = 16F
        scaleSelectorDur.normalScaleHeight = 5F
        scaleSelectorDur.selectedScaleHeight = 8F

        scaleSelectorPhoto.labelFormatter = object : ScaleSelector.LabelFormatter{
            override fun format(pos: Int): String {
                return cellsSelectorPhoto[pos].label
            }
        }
        scaleSelectorPhoto.totalScales = cellsSelectorPhoto.size
        scaleSelectorPhoto.disableScaleColor = 0xFF5D5D5D.toInt()
        scaleSelectorPhoto.normalTextColor = -1
        scaleSelectorPhoto.normalTextSize = 10F
        scaleSelectorPhoto.selectedTextSize = 16F
        scaleSelectorPhoto.normalScaleHeight = 5F
        scaleSelectorPhoto.selectedScaleHeight = 8F
        scaleSelectorDur.onSelectCallback = object : ScaleSelector.OnSelectCallback{
            override fun onSelect(pos: Int) {
                // Cell values are minutes, so 10min gives 600. With a 2s interval mSeleValue is
                // 60, and the length is 600 / 60 = 10: 300 shots shown at 30 per second.
                mDurValue = cells[pos].value*60
                mTime = Utils.formatDuration((mDurValue/mSeleValue).toInt())
                // A result below 1 is shown as 1 instead. Examples are 1min at a 5s interval (60 /
                // 150 = 0.4) or a negative quotient from the unlabelled -1 cell.
                if ((mDurValue/mSeleValue).toInt() < 1){
                    mTime = Utils.formatDuration(1)
                }
                Logger.e("TRACK_DELAY","  mDurValue    = ${mDurValue}        mTime   = ${mTime} ")
                tvVideoGenerationTime.text = context.getString(R.string.video_generation_time,mTime)
                // Stores the minute value from the cell, not the seconds held in mDurValue.
                getMMKV().encode("mmkv_camera_time_lapse_duration", cells[pos].value)
                EventBus.getDefault().post(EventData("com.feiyu.camera.timelapse_duration_notify"))
            }
        }
        scaleSelectorPhoto.onSelectCallback = object : ScaleSelector.OnSelectCallback{
            override fun onSelect(pos: Int) {
                // Interval seconds times 30, so 2s gives 60. The length is then recomputed against
                // the current mDurValue.
                mSeleValue = cellsSelectorPhoto[pos].value*30
                mTime = Utils.formatDuration((mDurValue/mSeleValue).toInt())
                if ((mDurValue/mSeleValue).toInt() < 1){
                    mTime = Utils.formatDuration(1)
                }
                Logger.e("TRACK_DELAY","  mSeleValue    = ${mSeleValue}        mTime   = ${mTime} ")
                tvVideoGenerationTime.text = context.getString(R.string.video_generation_time,mTime)

                // One divided by the interval in seconds, so 0.5s gives 2.0 and 5s gives 0.2.
                fps = (1 / cellsSelectorPhoto[pos].value).toDouble()
                EventBus.getDefault().post(EventData("com.feiyu.camera.timelapse_notify"))
                getMMKV().encode("mmkv_camera_selected_timelapse_fps",fps)
                EventBus.getDefault().post(EventData("com.feiyu.camera.timelapse_duration_notify"))

            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateViews() {
        // Returns silently when getContentView has not yet built the cell lists and selectors.
        if (::cells.isInitialized && ::cellsSelectorPhoto.isInitialized){
            if (::scaleSelectorDur.isInitialized && ::scaleSelectorPhoto.isInitialized){
                // Reads both selectors' current positions, so the result reflects the selections
                // even when no callback has fired since the page was built.
                mSeleValue = cellsSelectorPhoto[scaleSelectorPhoto.selectedPosition].value*30
                mDurValue = cells[scaleSelectorDur.selectedPosition].value*60
                Logger.e("TRACK_DELAY","  selectedPosition    = ${scaleSelectorPhoto.selectedPosition}  ")
                fps = (1/cellsSelectorPhoto[scaleSelectorPhoto.selectedPosition].value).toDouble()
                // The stored duration is the minute value of the cell, the same value the duration
                // callback stores.
                time = cells[scaleSelectorDur.selectedPosition].value
                Logger.e("TRACK_DELAY","  fps    = ${fps}        time   = ${time} ")
                getMMKV().encode("mmkv_camera_selected_timelapse_fps",fps)
                getMMKV().encode("mmkv_camera_time_lapse_duration",time)
                // Unlike the selection callbacks, this path does not raise a result below 1 to 1.
                // For example, 1min at 5s truncates to 0.
                mTime = Utils.formatDuration((mDurValue/mSeleValue).toInt())
                Logger.e("TRACK_DELAY","  mTime    = ${mTime}  ")
                EventBus.getDefault().post(EventData("com.feiyu.camera.timelapse_duration_notify"))
                EventBus.getDefault().post(EventData("com.feiyu.camera.timelapse_notify"))
                tvVideoGenerationTime.text = context.getString(R.string.video_generation_time,mTime)
            }
        }
    }
    /**
     * Produces 23 cells whose values are always minutes. They are unlabelled -1 and 0, then 1 to
     * 9min in steps of 1, 10 to 50min in steps of 10, and 1h to 4h in steps of 60. Last come a 5h
     * cell and two unlabelled cells that also hold 300.
     */
    private fun getCells(): ArrayList<ScaleCell> {
        val cells = ArrayList<ScaleCell>()
        var i = -1
        while (i <= 300) {
            // Values of 0 and below get an empty label. Only 1 to 9 are labelled in minutes here.
            if (-1 <= i && i < 10) {
                var str = ""
                if (i > 0) {
                    str = "${i}min"
                }
                cells.add(ScaleCell(str, i))
                i++
            } else if (10 <= i && i < 60) {
                cells.add(ScaleCell("${i}min", i))
                i += 10
            } else if (60 <= i && i < 300) {
                // From 60 upward the label switches to whole hours, so 120 shows as 2h.
                cells.add(ScaleCell("${i / 60}h", i))
                i += 60
            } else if (300 == i) {
                cells.add(ScaleCell("${300 / 60}h", i))
                cells.add(ScaleCell("", i))
                cells.add(ScaleCell("", i))
                i++
            }
        }
        return cells
    }
    /**
     * Produces 12 interval cells in seconds. There are two unlabelled leading cells (-1 and 0),
     * eight labelled cells from 0.5s to 300s, and two unlabelled trailing cells of 900.
     */
    private fun getSelectorPhotoCells(): ArrayList<ScaleSelectorPhotoCell> {
        val cells = ArrayList<ScaleSelectorPhotoCell>()
        cells.add(ScaleSelectorPhotoCell("",-1f))
        cells.add(ScaleSelectorPhotoCell("",0f))
        cells.add(ScaleSelectorPhotoCell("0.5s",0.5f))
        cells.add(ScaleSelectorPhotoCell("1s",1f))
        cells.add(ScaleSelectorPhotoCell("2s",2f))
        cells.add(ScaleSelectorPhotoCell("5s",5f))
        cells.add(ScaleSelectorPhotoCell("10s",10f))
        cells.add(ScaleSelectorPhotoCell("30s",30f))
        cells.add(ScaleSelectorPhotoCell("60s",60f))
        cells.add(ScaleSelectorPhotoCell("300s",300f))
        cells.add(ScaleSelectorPhotoCell("",900f))
        cells.add(ScaleSelectorPhotoCell("",900f))

        return cells
    }
    private data class ScaleCell(val label: String, val value: Int)
    private data class ScaleSelectorPhotoCell(val label: String, val value: Float)
}
