/*
 * Shows a square progress dialog, 60% of the shorter screen side, holding a message, a
 * NumberProgressBar and an optional bottom button. The setters write straight into the views and
 * return the dialog for chaining. The background is a rounded solid drawable rebuilt from
 * backColor and cornerRadii whenever either one changes, so the colour and radius setters can be
 * called in either order. rotate turns the whole view and skips a repeat of the last angle.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.NumberProgressBar
import com.telnevia.android.camera.R
import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.ui.dialog.ProgressDialog

class PanoProgressDialog(activity: Activity) :
    MyBaseDialog<PanoProgressDialog>(activity, R.layout.dialog_pano_progress) {
    private val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
    private val progressBar = view.findViewById<NumberProgressBar>(R.id.progressBar)
    private val tvNegative = view.findViewById<TextView>(R.id.tvNegative)
    private var listener: View.OnClickListener? = null
    /**
     * The default radius, 4dp converted to pixels, is used each time setBackgroundColor rebuilds
     * the background.
     */
    private var cornerRadii = UiUtils.dp2px(4f)
    private var backColor = Color.WHITE
    /**
     * -1 serves as a sentinel so that the first rotate call always applies, even for 0.
     */
    private var currentRotation = -1

    init {
        val builder = SolidDrawableBuilder()
        // The button is transparent normally and gets a faint dark tint when pressed; it stays
        // hidden until setBottun gives it text and a listener.
        builder.normalColor = 0x00000000
        builder.pressedColor = 0x11000000
        builder.round(4f)
        tvNegative.background = builder.build()
        tvNegative.visibility = View.GONE

        val screenWidth = UiUtils.getDisplayScreenWidth()
        val screenHeight = UiUtils.getDisplayScreenHeight()
        // On a 1080x2340 screen, for example, both sides come out as 0.6 * 1080 = 648 px.
        val width = (0.6 * Math.min(screenWidth, screenHeight)).toInt()
        val height = (0.6 * Math.min(screenWidth, screenHeight)).toInt()
        Logger.e("85416485168498", "width = $width")
        Logger.e("85416485168498", "height = $height")
        setSize(width, height);

        // Applies the initial white rounded background with the default radius.
        setBackgroundColor(backColor)
        tvNegative.setOnClickListener {
            // The dialog is dismissed first, and then the stored listener, if any, gets the click.
            dismiss()
            listener?.onClick(it)
        }
    }

    fun setCornerRadii(cornerRadii: Int): PanoProgressDialog {
        this.cornerRadii = cornerRadii
        // Rebuilds the background so the new radius takes effect with the current colour.
        setBackgroundColor(backColor)
        return this;
    }

    fun setBackgroundColor(color: Int): PanoProgressDialog {
        backColor = color
        val builder = SolidDrawableBuilder()
        builder.normalColor = color
        builder.round(cornerRadii.toFloat())
        view.background = builder.build()
        return this
    }

    @Suppress("SameParameterValue")
    private fun getColorStateList(normalColor: Int, pressedColor: Int): ColorStateList {
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_pressed)
        states[1] = intArrayOf()
        val colors = intArrayOf(pressedColor, normalColor)
        return ColorStateList(states, colors)
    }

    fun setMessage(resId: Int): PanoProgressDialog {
        tvMsg.setText(resId)
        return this
    }

    fun setMessage(msg: CharSequence): PanoProgressDialog {
        tvMsg.text = msg
        return this
    }

    fun setMax(max: Int): PanoProgressDialog {
        progressBar.max = max
        return this
    }

    fun setProgress(progress: Int): PanoProgressDialog {
        progressBar.progress = progress
        return this
    }

    fun setBottun(resId: Int, listener: View.OnClickListener): PanoProgressDialog {
        tvNegative.setText(resId)
        this.listener = listener
        // Showing the button and storing the listener happen together, and a later call replaces
        // the earlier listener.
        tvNegative.visibility = View.VISIBLE
        return this
    }

    fun setBottun(text: CharSequence, listener: View.OnClickListener): PanoProgressDialog {
        tvNegative.text = text
        this.listener = listener
        tvNegative.visibility = View.VISIBLE
        return this
    }

    /**
     * Gives callers the bar itself for settings that the setters here don't cover.
     */
    fun getProgressBar(): NumberProgressBar {
        return progressBar
    }

    fun rotate(rotation: Int) {
        if (rotation != currentRotation) {
            currentRotation = rotation
            view.rotation = rotation.toFloat()
        }
    }
}
