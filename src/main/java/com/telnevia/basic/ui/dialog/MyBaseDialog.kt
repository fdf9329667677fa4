/*
 * Base for these dialogs that mirrors BaseDialog's constructors and swallows the volume-up key on
 * both press and release.
 */
package com.telnevia.basic.ui.dialog

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import cn.wandersnail.widget.dialog.BaseDialog

abstract class MyBaseDialog<T : MyBaseDialog<T>> : BaseDialog<T> {
    constructor(activity: Activity, layoutResId: Int) : super(activity, layoutResId) {}
    constructor(activity: Activity, layoutResId: Int, themeResId: Int) : super(
        activity,
        layoutResId,
        themeResId
    ) {
    }

    constructor(activity: Activity, view: View, themeResId: Int) : super(
        activity,
        view,
        themeResId
    ) {
    }

    constructor(activity: Activity, view: View) : super(activity, view) {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true marks the event as consumed, so volume-up never reaches the superclass.
        // Other keys, volume-down included, pass through.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
