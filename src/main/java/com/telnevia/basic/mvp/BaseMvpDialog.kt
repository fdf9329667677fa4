/*
 * Base dialog whose presenter is never bound to a lifecycle, so attachView and detachView run when
 * the dialog shows and when it is dismissed. Its back-press and window attach/detach overrides
 * have empty bodies and call no super, so the superclass handling of those events does not run.
 */
package com.telnevia.basic.mvp

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.telnevia.basic.ui.dialog.AutoDismissDialog

/**
 * MVP模式的Dialog基类
 *
 */
abstract class BaseMvpDialog<V : IView, P : IPresenter<V>> : AutoDismissDialog {
    protected var presenter: P = createPresenter()

    /**
     * Inflates the layout with no parent and uses the default theme 0.
     */
    constructor(activity: Activity, resId: Int) : this(activity, View.inflate(activity, resId, null))

    @JvmOverloads
    constructor(activity: Activity, view: View, themeResId: Int = 0) : super(activity, view, themeResId)

    override fun onShow() {
        super.onShow()
        presenter.attachView()
    }

    override fun onDismiss() {
        super.onDismiss()
        presenter.detachView()
    }

    /**
     * 禁用
     */
    @Deprecated("Unused")
    fun onConfigurationChanged(newConfig: Configuration) {

    }

    /**
     * 禁用
     */
    @Deprecated("Unused")
    override fun onBackPressed() {

    }

    /**
     * 禁用
     */
    @Deprecated("Unused")
    override fun onAttachedToWindow() {

    }

    /**
     * 禁用
     */
    @Deprecated("Unused")
    override fun onDetachedFromWindow() {

    }

    protected abstract fun createPresenter(): P
}
