/*
 * Shows the trigger button's long-press setting by reusing AdvanceSettingsBaseIntItemActivity,
 * adding only the screen title and the view model class the base screen works with.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import android.os.Bundle

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemActivity

class TriggerKeyLongPressActivity: AdvanceSettingsBaseIntItemActivity<TriggerKeyLongPressViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(R.string.long_press_trigger_button)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    /**
     * Tells the base activity which view model type backs this screen.
     */
    override fun getViewModelClass(): Class<TriggerKeyLongPressViewModel> {
        return TriggerKeyLongPressViewModel::class.java
    }
}
