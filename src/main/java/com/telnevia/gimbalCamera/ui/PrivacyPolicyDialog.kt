/*
 * Shows a privacy consent dialog whose policy text opens the policy page and whose two buttons
 * report the user's choice. The constructor sizes and styles the window. setCallback must be
 * called afterwards, because until then neither button has a listener.
 */
package com.telnevia.gimbalCamera.ui

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import com.telnevia.gimbalCamera.R

class PrivacyPolicyDialog(activity: Activity) : BaseDialog<PrivacyPolicyDialog>(
    activity,
    R.layout.privacy_policy_dialog
) {
    private val tvPolicy: TextView = view.findViewById(R.id.tvPolicy)
    private val btnAgree: Button = view.findViewById(R.id.btnAgree)
    private val btnRefuse: Button = view.findViewById(R.id.btnRefuse)

    init {
        // The width is 80% of the screen, so a 1080 px screen gives 864 px, with the height
        // fitting the content.
        val width = (UiUtils.getDisplayScreenWidth() * 0.8).toInt()
        setSize(width, WindowManager.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(18f))
        view.background = builder.build()
        tvPolicy.setOnClickListener(PrivacyLinkClickListener(activity))
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        // Each button passes its choice to the callback before closing the dialog.
        btnAgree.setOnClickListener {
            callback(true)
            dismiss()
        }
        btnRefuse.setOnClickListener {
            callback(false)
            dismiss()
        }
    }
}
