/*
 * Shows the trigger button's single-click setting by reusing AdvanceSettingsBaseIntItemActivity,
 * adding only the screen title and the view model class the base screen works with.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import android.os.Bundle

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemActivity

class TriggerKeySingleClickActivity: AdvanceSettingsBaseIntItemActivity<TriggerKeySingleClickViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(R.string.trigger_click_settings)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

    /**
     * Tells the base activity which view model type backs this screen.
     */
    override fun getViewModelClass(): Class<TriggerKeySingleClickViewModel> {
        return TriggerKeySingleClickViewModel::class.java
    }
}
