/*
 * Base activity that creates its presenter when the object is constructed and, in onCreate,
 * registers it as an observer of the activity lifecycle under lifecycleAttachPolicy.
 */
package com.telnevia.basic.mvp

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.telnevia.basic.ui.BaseViewBindingActivity

/**
 * MVP+ViewBinding的Activity基类
 *
 */
abstract class BaseMvpActivity<V : IView, P : IPresenter<V>, B : ViewBinding> : BaseViewBindingActivity<B>() {
    /**
     * Runs during base-class construction, before subclass properties are initialized, so
     * createPresenter must not read them.
     */
    val presenter: P = createPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindLifecycle(lifecycle, lifecycleAttachPolicy())
    }

    /**
     * [IPresenter]附加到[lifecycle]的策略
     */
    protected open fun lifecycleAttachPolicy(): IPresenter.AttachPolicy = IPresenter.AttachPolicy.ONCREATE_ONDESTROY

    protected abstract fun createPresenter(): P

    /**
     * 禁用，后续使用[setContentView]方法
     */
    @Deprecated("Unused", ReplaceWith("setContentView(binding.getRoot())"))
    override fun setContentView(layoutResID: Int) {

    }
}
