/*
 * Auto-dismissing 160dp loading dialog with a rounded background, a colored indicator and an
 * optional message. It can rotate its content view to a reported angle, and it calls
 * onDismissListener after the parent's dismiss handling. The message starts hidden because init
 * sets empty text.
 */
package com.telnevia.basic.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.R
import com.telnevia.basic.interfaces.Rotatable
import com.wang.avi.AVLoadingIndicatorView

open class LoadDialog(activity: Activity) : AutoDismissDialog(activity, R.layout.dialog_load), Rotatable {
    private val indicator: AVLoadingIndicatorView = view.findViewById(R.id.indicator)
    private val tvMsg: TextView = view.findViewById(R.id.tvMsg)
    /**
     * -1 means no rotation has been applied yet, so a first call of rotate(0) still sets
     * view.rotation.
     */
    private var currentRotation = -1
    var onDismissListener: () -> Unit = {}

    init {
        setSize(UiUtils.dp2px(160f), UiUtils.dp2px(160f))
        setIndicatorColor(ContextCompat.getColor(activity, R.color.text_color_blue))
        indicator.show()
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(8f))
        view.background = builder.build()
        setCancelable(false)
        setText("")
    }

    fun setBackgroundColor(@ColorInt color: Int) {
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(color)
        // Uses the same 8dp radius as init, so changing the color keeps the shape.
        builder.round(UiUtils.dp2pxF(8f))
        view.background = builder.build()
    }

    fun setText(resId: Int) {
        tvMsg.setText(resId)
        tvMsg.visibility = if (TextUtils.isEmpty(tvMsg.text.toString())) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setText(text: CharSequence) {
        tvMsg.text = text
        tvMsg.visibility = if (TextUtils.isEmpty(tvMsg.text.toString())) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        tvMsg.setTextColor(color)
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        indicator.setIndicatorColor(color)
    }

    fun setIndicator(indicatorName: String) {
        indicator.setIndicator(indicatorName)
    }

    override fun rotate(rotation: Int) {
        // Example: rotate(90) followed by rotate(90) sets the rotation once, and the second call
        // is ignored.
        if (rotation != currentRotation) {
            currentRotation = rotation
            view.rotation = rotation.toFloat()
        }
    }

    override fun onDismiss() {
        // The parent's onDismiss runs first, so the auto-dismiss controller is disabled before the
        // listener fires.
        super.onDismiss()
        onDismissListener()
    }
}
