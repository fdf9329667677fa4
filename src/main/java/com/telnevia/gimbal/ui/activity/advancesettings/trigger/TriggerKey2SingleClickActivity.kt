/*
 * Screen for choosing the single-click action of trigger key 2, titled with the
 * upper_trigger_click_settings string and backed by TriggerKey2SingleClickViewModel.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import android.os.Bundle
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemActivity

class TriggerKey2SingleClickActivity : AdvanceSettingsBaseIntItemActivity<TriggerKey2SingleClickViewModel>() {

    override fun getViewModelClass(): Class<TriggerKey2SingleClickViewModel> {
        return TriggerKey2SingleClickViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(R.string.upper_trigger_click_settings)
    }

    /**
     * Reads nothing from the launch parameter; the options and the saved choice come from the view
     * model.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

}
