/*
 * Progress dialog sized to 85% of the shorter screen side, showing a message, a NumberProgressBar
 * and an optional negative button. Its setters return this so they can be chained. The background
 * color and corner radius are kept in fields, so changing either one rebuilds the rounded
 * background with the current value of the other. The button stays hidden until setBottun gives it
 * text and a listener, and clicking it dismisses the dialog before calling that listener.
 */
package com.telnevia.basic.ui.dialog

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.NumberProgressBar
import com.telnevia.basic.R

class ProgressDialog(activity: Activity) : MyBaseDialog<ProgressDialog>(activity, R.layout.dialog_progress) {
    private val tvMsg: TextView = view.findViewById(R.id.tvMsg)

    val progressBar: NumberProgressBar = view.findViewById(R.id.progressBar)
    private var listener: OnClickListener? = null
    private val tvNegative: TextView = view.findViewById(R.id.tvNegative)

    @ColorInt
    private var backColor = Color.WHITE
    /**
     * Radius in pixels. init sets it to 4dp before the first background is built.
     */
    private var cornerRadii = 0

    init {
        var builder = SolidDrawableBuilder()
        builder.setNormalColor(0)
        // A transparent normal color with a faint translucent black pressed color gives the button
        // visible press feedback.
        builder.setPressedColor(0x11000000)
        builder.round(4f)
        tvNegative.background = builder.build()
        tvNegative.visibility = View.GONE
        // Example: on a 1080x2340 screen the minimum side is 1080, and 1080 × 0.85 gives a width
        // of 918 px. The height wraps the content.
        setSize((UiUtils.getDisplayScreenWidth().coerceAtMost(UiUtils.getDisplayScreenHeight()) * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // This must come before setBackgroundColor, which reads cornerRadii to round the
        // background.
        cornerRadii = UiUtils.dp2px(4f)
        setBackgroundColor(backColor)
        tvNegative.setOnClickListener { v: View ->
            dismiss()
            listener?.onClick(v)
        }
    }

    fun setCornerRadii(cornerRadii: Int): ProgressDialog {
        this.cornerRadii = cornerRadii
        setBackgroundColor(backColor)
        return this
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景色
     * @return `this`
     */
    fun setBackgroundColor(@ColorInt color: Int): ProgressDialog {
        backColor = color
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(color)
        builder.round(cornerRadii.toFloat())
        view.background = builder.build()
        return this
    }

    private fun getColorStateList(@ColorInt normal: Int, @ColorInt pressed: Int): ColorStateList {
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
        val colors = intArrayOf(pressed, normal)
        return ColorStateList(states, colors)
    }

    /**
     * 设置消息文本
     *
     * @param resId 消息文本资源id
     * @return `this`
     */
    fun setMessage(resId: Int): ProgressDialog {
        tvMsg.setText(resId)
        return this
    }

    /**
     * 设置消息文本
     *
     * @param msg 消息文本
     * @return `this`
     */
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

    /**
     * 设置按钮文本和点击事件
     *
     * @param resId    按钮资源id
     * @param listener 监听器
     * @return `this`
     */
    fun setBottun(resId: Int, listener: OnClickListener): ProgressDialog {
        tvNegative.setText(resId)
        // The listener is stored rather than attached, so the click handler set in init still
        // dismisses the dialog before calling it.
        this.listener = listener
        tvNegative.visibility = View.VISIBLE
        return this
    }

    /**
     * 设置按钮文本和点击事件
     *
     * @param text     按钮文本
     * @param listener 监听器
     * @return `this`
     */
    fun setBottun(text: CharSequence, listener: OnClickListener): ProgressDialog {
        tvNegative.text = text
        this.listener = listener
        tvNegative.visibility = View.VISIBLE
        return this
    }
}
