/*
 * Shows a download-style dialog with a message, a NumberProgressBar and an optional single button.
 * The button stays hidden until setBottun supplies its text and listener. Setters return the
 * dialog for chaining. The background drawable is rebuilt from the stored backColor and
 * cornerRadii whenever either changes.
 */
package com.telnevia.gimbalCamera.ui.dialog

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.NumberProgressBar
import cn.wandersnail.widget.dialog.BaseDialog
import com.telnevia.gimbalCamera.R

class ProgressDialog(activity: Activity) : BaseDialog<ProgressDialog>(activity, R.layout.dialog_download_progress) {
    private val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
    val progressBar = view.findViewById<NumberProgressBar>(R.id.progressBar)
    private val tvNegative = view.findViewById<TextView>(R.id.tvNegative)
    private var listener: View.OnClickListener? = null
    private var backColor = Color.WHITE
    private var cornerRadii = 0

    init {
        tvNegative.background = SolidDrawableBuilder().apply {
            setNormalColor(Color.TRANSPARENT)
            setPressedColor(0x11000000)
            round(2f)
        }.build()
        tvNegative.visibility = View.GONE
        // Width is 85% of the shorter screen side, for example 918 px on a 1080x2400 screen; -2
        // equals ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        setSize((Math.min(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight()) * 0.85).toInt(), -2)
        // cornerRadii is set before the first setBackgroundColor call so that the initial drawable
        // is rounded by 1dp.
        cornerRadii = UiUtils.dp2px(1f)
        setBackgroundColor(backColor)
        tvNegative.setOnClickListener {
            // The dialog is dismissed first, then the listener receives the clicked view.
            dismiss()
            listener?.onClick(it)
        }
    }

    fun setCornerRadii(cornerRadii: Int): ProgressDialog {
        this.cornerRadii = cornerRadii
        // The radius exists only inside the built drawable, so the background is rebuilt with the
        // current color for the new value to show.
        setBackgroundColor(backColor)
        return this
    }

    fun setBackgroundColor(color: Int): ProgressDialog {
        backColor = color
        view.background = SolidDrawableBuilder().apply {
            setNormalColor(color)
            round(cornerRadii)
        }.build()
        return this
    }

    private fun getColorStateList(normalColor: Int, pressedColor: Int): ColorStateList {
        // The pressed state comes first because the first matching state set wins; the empty set
        // matches every state and serves as the fallback.
        return ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(pressedColor, normalColor))
    }

    fun setMessage(resId: Int): ProgressDialog {
        tvMsg.setText(resId)
        return this
    }

    fun setMessage(msg: CharSequence): ProgressDialog {
        tvMsg.text = msg
        return this
    }

    fun setMax(max: Int): ProgressDialog {
        progressBar.max = max
        return this
    }

    fun setProgress(progress: Int): ProgressDialog {
        progressBar.progress = progress
        return this
    }

    fun setBottun(resId: Int, listener: View.OnClickListener): ProgressDialog {
        tvNegative.setText(resId)
        this.listener = listener
        tvNegative.visibility = View.VISIBLE
        return this
    }

    fun setBottun(text: CharSequence, listener: View.OnClickListener): ProgressDialog {
        tvNegative.text = text
        this.listener = listener
        tvNegative.visibility = View.VISIBLE
        return this
    }
}
