package com.telnevia.basic.ui.dialog

import android.app.Activity
import android.view.View
import com.telnevia.basic.model.AutoDismissController

/**
 * 会自动消失的Dialog
 */
open class AutoDismissDialog(
    activity: Activity,
    view: View,
    themeResId: Int = 0
) : MyBaseDialog<AutoDismissDialog>(
    activity,
    view,
    themeResId
) {
    private var dismissController: AutoDismissController?= null

    /**
     * The overridable property is read once and kept in the private field, so dismiss disables the
     * controller that show enabled; if it is null, show and dismiss do nothing.
     */
    private fun getDismissController(): AutoDismissController? {
        return dismissController ?: autoDismissController?.also { dismissController = it }
    }

    /**
     * 获取自动消失控制器
     *
     * @return controller
     */
    open val autoDismissController: AutoDismissController?
        get() = null


    override fun onShow() {
        if (getDismissController() != null) {
            getDismissController()!!.enable()
        }
    }

    /**
     * Dismiss and cancel both disable the controller, so it stops whichever way the dialog closes.
     */
    override fun onDismiss() {
        if (getDismissController() != null) {
            getDismissController()!!.disable()
        }
    }

    override fun onCancel() {
        if (getDismissController() != null) {
            getDismissController()!!.disable()
        }
    }

    /**
     * Inflated with a null parent, so the layout root's own layout params are not applied.
     */
    constructor(activity: Activity, layoutResId: Int) : this(
        activity,
        View.inflate(activity, layoutResId, null)
    )

    constructor(activity: Activity, view: View) : this(
        activity,
        view,
        0
    )
}
