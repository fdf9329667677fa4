/*
 * Screen for choosing the M key function: it shows the shared integer-option list, with
 * MKeySettingsViewModel loading the options and saving the choice.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.mkey

import android.os.Bundle
import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemActivity

class MKeySettingsActivity : AdvanceSettingsBaseIntItemActivity<MKeySettingsViewModel>() {

    override fun getViewModelClass(): Class<MKeySettingsViewModel> {
        return MKeySettingsViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(R.string.mkey_customize)
    }

    /**
     * Ignores the launch parameter, so this screen reads no extras.
     */
    override fun configParameter(parameter: BaseActivity.Parameter) {

    }

}
