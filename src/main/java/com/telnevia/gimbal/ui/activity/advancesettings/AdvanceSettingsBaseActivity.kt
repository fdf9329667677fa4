/*
 * Shared base for the advanced-settings screens. It shows the common settings layout, sets up its
 * title bar, and creates a view model of the class the subclass supplies. It then passes the
 * activity lifecycle to that view model through bindLifecycle.
 */
package com.telnevia.gimbal.ui.activity.advancesettings

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telnevia.basic.ui.BaseViewBindingActivity
import com.telnevia.gimbal.databinding.AdvanceSettingCommonLayoutBinding
import com.telnevia.gimbal.util.TitleBarUtil

abstract class AdvanceSettingsBaseActivity<VM : AdvanceSettingsBaseViewModel> :
    BaseViewBindingActivity<AdvanceSettingCommonLayoutBinding>() {

    abstract fun getViewModelClass(): Class<VM>

    /**
     * Created on first access without locking, so read it only on the main thread.
     * ViewModelProvider returns the same instance after configuration changes.
     */
    protected val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[getViewModelClass()]
    }

    override fun getViewBindingClass(): Class<AdvanceSettingCommonLayoutBinding> =
        AdvanceSettingCommonLayoutBinding::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TitleBarUtil.initTitleBar(this, binding.titleBar)
        viewModel.bindLifecycle(lifecycle)
    }
}
