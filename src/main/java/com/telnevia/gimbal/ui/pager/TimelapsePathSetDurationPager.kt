/*
 * Shows a scale selector for choosing a time-lapse duration and keeps the chosen cell's value in
 * duration. The cells are built once when the view is first requested. The same cell list drives
 * the labels, the number of scale marks, and the value picked on select. A position from the
 * selector therefore always maps to the same cell for both label and value. Before any selection,
 * or after reset, duration is 1.
 */
package com.telnevia.gimbal.ui.pager

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import com.telnevia.basic.widget.ScaleSelector
import com.telnevia.gimbal.R

class TimelapsePathSetDurationPager(context: Context) : BasePagerAdapter.Pager {
    private val rootView = LayoutInflater.from(context).inflate(R.layout.pager_time_lapse_set_duration, null)
    /**
     * Null until the first getContentView, and the check there builds the views only once.
     */
    private var scaleSelector: ScaleSelector? = null
    /**
     * Filled by initViews, so the formatter and callback below must not run before getContentView.
     */
    private lateinit var cells: ArrayList<ScaleCell>
    /**
     * Holds the selected cell's value, and it only changes through the selector callback or reset.
     */
    var duration = 1
        private set

    override fun getContentView(): View {
        if (scaleSelector == null) {
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        val scaleSelectorGimbal = rootView.findViewById<ScaleSelector>(R.id.scaleSelectorGimbal)
        scaleSelector = scaleSelectorGimbal
        cells = getCells()

        scaleSelectorGimbal.labelFormatter = object : ScaleSelector.LabelFormatter {
            override fun format(position: Int): String {
                Logger.e("a2019"," 9999999999  cells!![position].label =    ${cells[position].label} ")
                return cells[position].label
            }
        }
        // The number of scale marks equals the cell count, 23 in total (11 + 5 + 4 + 3), so every
        // position the selector reports indexes into cells.
        scaleSelectorGimbal.totalScales = cells.size
        scaleSelectorGimbal.disableScaleColor = Color.parseColor("#FF5D5D5D")
        scaleSelectorGimbal.normalTextColor = Color.WHITE
        scaleSelectorGimbal.normalTextSize = 10f
        scaleSelectorGimbal.selectedTextSize = 16f
        scaleSelectorGimbal.normalScaleHeight = 5f
        scaleSelectorGimbal.selectedScaleHeight = 8f
        scaleSelectorGimbal.onSelectCallback = object : ScaleSelector.OnSelectCallback {
            override fun onSelect(position: Int) {
                // Blank cells keep a value, so selecting one still gives a number, for example the
                // -1 cell gives -1 and the two trailing blanks give 300.
                duration = cells[position].value
            }
        }
    }

    fun reset() {
        // This restores only the stored value, and the selector's own position is not touched
        // here.
        duration = 1
    }

    // Minutes: -1..9 in steps of 1, 10..50 in steps of 10, 60..240 in steps of 60, then 300 plus two blank cells
    private fun getCells(): ArrayList<ScaleCell> {
        val list = arrayListOf<ScaleCell>()
        // Starting at -1 adds an unlabeled cell before 0.
        var i = -1
        while (i <= 300) {
            when (i) {
                in -1 until 10 -> {
                    // For -1 and 0 the label is empty, so the first labeled mark is "1min".
                    list.add(ScaleCell(if (i > 0) "${i}min" else "", i))
                    i++
                }
                in 10 until 60 -> {
                    list.add(ScaleCell("${i}min", i))
                    i += 10
                }
                in 60 until 300 -> {
                    list.add(ScaleCell("${i / 60}h", i))
                    i += 60
                }
                else -> {
                    // Only 300 reaches this branch, and after i++ makes it 301 the loop ends, so
                    // "5h" is followed by two blank cells, each worth 300.
                    list.add(ScaleCell("${i / 60}h", i))
                    list.add(ScaleCell("", i))
                    list.add(ScaleCell("", i))
                    i++
                }
            }
        }
        return list
    }

    private data class ScaleCell(val label: String, val value: Int)
}
