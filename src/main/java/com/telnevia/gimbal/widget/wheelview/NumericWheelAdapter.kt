package com.telnevia.gimbal.widget.wheelview

import android.content.Context

/**
 * Wheel items minValue..maxValue, each formatted with [format] (e.g. "%02d" gives "05").
 */
class NumericWheelAdapter(
    val context: Context,
    private val minValue: Int,
    private val maxValue: Int,
    private val format: String
) {
    /**
     * Drawn by the wheel after the current item; not part of getItemText.
     */
    var label: String = ""
        private set

    fun setLabel(label: String) {
        this.label = label
    }

    fun getItemsCount(): Int = maxValue - minValue + 1

    /**
     * @return the formatted value, or "" for an index outside the range
     */
    fun getItemText(index: Int): CharSequence {
        if (index < 0 || index >= getItemsCount()) return ""
        return String.format(format, minValue + index)
    }
}
