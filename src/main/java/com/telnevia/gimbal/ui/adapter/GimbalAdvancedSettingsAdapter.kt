/*
 * Shows each advanced-settings row as text with a trailing drawable, and asks the presenter
 * whether gyro calibration is supported to decide this for the level calibration row.
 */
package com.telnevia.gimbal.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnevia.basic.util.getString
import com.telnevia.gimbal.R
import com.telnevia.gimbal.contract.GimbalAdvanceSettingsContract
import com.telnevia.gimbal.model.entity.IntText

class GimbalAdvancedSettingsAdapter(private val presenter: GimbalAdvanceSettingsContract.Presenter, data: MutableList<IntText>) : BaseQuickAdapter<IntText, BaseViewHolder>(R.layout.item_advance_settings, data) {
    override fun convert(helper: BaseViewHolder, item: IntText) {
        helper.setText(R.id.tv_advance_item, item.text)
        val tvAdvanceItem = helper.getView<TextView>(R.id.tv_advance_item)
        // Finds the row by comparing item.string with the localized level calibration text. Only
        // that row, and only when gyro calibration is supported, loses the trailing drawable.
        if (item.string == getString(R.string.level_calibration) && presenter.isGyroCalibrationSupported()) {
            // Both branches set the drawables because a recycled view may still carry the other
            // state.
            tvAdvanceItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            tvAdvanceItem.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvAdvanceItem.context, R.drawable.cb_sz_jinr), null)
        }
    }
}
