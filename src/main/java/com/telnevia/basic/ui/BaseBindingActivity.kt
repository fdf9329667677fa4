package com.telnevia.basic.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

/**
 * BaseActivity的扩展，在它的基础上增加[ViewModel]的初始化，需要绑定到界面中使用的ViewModel须为继承自[BaseViewModel]的
 *
 * 使用示例：
 *```
 * class TestActivity : BaseBindingActivity<EmptyViewModel, ActivityTestBinding>() {
 *     //对应的布局文件的ID
 *     override fun getLayoutId(): Int = R.layout.activity_test
 *
 *     //自定义业务逻辑相关初始化操作
 *     override fun initAfterSetContentView() {
 *         //初始化代码，让展示内容显示到界面
 *         binding.root.setBackgroundColor(Color.RED)
 *     }
 * }
 *```
 * @param VM 界面绑定的[ViewModel]对象的类型，必须为继承自[BaseViewModel]的
 * @param B 控件绑定对象的类型，必须为继承自[ViewDataBinding]的
 */
@SuppressLint("Registered")
abstract class BaseBindingActivity<VM: BaseViewModel, B: ViewDataBinding> : BaseSimpleBindingActivity<B>(), ViewModelPage<VM> {
    /**
     * 界面绑定的ViewModel
     */
    protected lateinit var viewModel: VM

    /**
     * viewModel is assigned before super.onCreate, which runs initAfterSetContentView, so that
     * hook can bind it to the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoped to this activity, so the same instance comes back after a configuration change.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        viewModel.context = this
        viewModel.bindLifecycle(lifecycle)
        super.onCreate(savedInstanceState)
    }
}
