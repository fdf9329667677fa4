/*
 * Dial-function screen that reuses the shared integer-item settings activity, only setting its
 * title and supplying DialFunctionViewModel to load the choices and save the picked one.
 */
package com.telnevia.gimbal.ui.activity.advancesettings.dialfun

import android.os.Bundle

import com.telnevia.basic.ui.BaseActivity
import com.telnevia.gimbal.R
import com.telnevia.gimbal.ui.activity.advancesettings.AdvanceSettingsBaseIntItemActivity

class DialFunctionActivity : AdvanceSettingsBaseIntItemActivity<DialFunctionViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle(R.string.dial_function)
    }

    override fun configParameter(parameter: BaseActivity.Parameter) {
    }

    override fun getViewModelClass(): Class<DialFunctionViewModel> {
        return DialFunctionViewModel::class.java
    }
}
