/*
 * Full-screen forced-upgrade dialog whose close button dismisses it and then runs a
 * caller-supplied callback; the setter returns the dialog so calls can be chained.
 */
package com.telnevia.gimbal.ui.dialog

import android.app.Activity
import android.widget.ImageView

import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.gimbal.R

/**
 * 强制升级的dialog
 */
class ForcedUpgradeDialog(activity: Activity) :
    MyBaseDialog<ForcedUpgradeDialog>(activity, R.layout.dialog_forced_upgrade) {

    private val btCloseDialog: ImageView

    init {
        btCloseDialog = view.findViewById(R.id.btCloseDialog)
        setSize(-1, -1)
    }

    fun setOnCloseClickListener(listener: () -> Unit): ForcedUpgradeDialog {
        btCloseDialog.setOnClickListener {
            // Dismissing before calling the listener means the callback always runs with the
            // dialog already closed.
            dismiss()
            listener()
        }
        return this
    }
}
