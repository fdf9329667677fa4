/*
 * Base fragment that builds its presenter at construction and, in onCreate, binds it to the
 * Lifecycle returned by lifecycle() under lifecycleAttachPolicy; subclasses may override either
 * hook.
 */
package com.telnevia.basic.mvp

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.telnevia.basic.ui.BaseViewBindingFragment

/**
 * MVP+ViewBinding 的 Fragment 基类
 *
 */
abstract class BaseMvpFragment<V : IView, P : IPresenter<V>, B : ViewBinding> : BaseViewBindingFragment<B>() {
    protected val presenter = createPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the fragment has a view, so an overridden lifecycle() must return a
        // Lifecycle that is already available at onCreate.
        presenter.bindLifecycle(lifecycle(), lifecycleAttachPolicy())
    }

    /**
     * [IPresenter]附加到[lifecycle]的策略
     */
    protected open fun lifecycleAttachPolicy(): IPresenter.AttachPolicy = IPresenter.AttachPolicy.ONCREATE_ONDESTROY

    /**
     * Presenter绑定的生命周期
     */
    protected open fun lifecycle(): Lifecycle = lifecycle

    protected abstract fun createPresenter(): P
}
