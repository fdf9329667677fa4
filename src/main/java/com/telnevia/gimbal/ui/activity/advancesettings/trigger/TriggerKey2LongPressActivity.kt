/*
 * Screen for choosing the long-press action of trigger key 2, titled with the
 * long_press_upper_trigger_button string and backed by TriggerKey2LongPressViewModel.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.trigger

import android.os.Bundle
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemActivity

class TriggerKey2LongPressActivity : AdvanceSettingsBaseIntItemActivity<TriggerKey2LongPressViewModel>() {

    override fun getViewModelClass(): Class<TriggerKey2LongPressViewModel> {
        return TriggerKey2LongPressViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(R.string.long_press_upper_trigger_button)
    }

    /**
     * Reads nothing from the launch parameter; all state comes from the view model.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

}
