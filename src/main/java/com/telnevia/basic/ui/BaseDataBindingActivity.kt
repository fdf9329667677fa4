package com.telnevia.basic.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/**
 * DataBinding + ViewModel 模式的Activity基类 ，单向数据驱动模式的 UI 层
 *
 */
abstract class BaseDataBindingActivity<VM : BaseViewModel, B : ViewDataBinding> : BaseActivity(),
    LayoutIdProvider, ViewModelPage<VM>{

    protected lateinit var viewModel: VM
    protected lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is scoped to this activity, so the same view model is kept across
        // configuration changes. setContext and bindLifecycle are then called again on it for each
        // new activity instance.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.context = this
        viewModel.bindLifecycle(lifecycle)
        // The page goes into the base layout's container; setContentView then runs
        // initAfterSetContentView, which can read both binding and viewModel.
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        setContentView(binding.root)
    }
}
