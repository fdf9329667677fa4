/*
 * Fixed 200dp loading dialog with a white rounded background, a running blue indicator and a
 * tvCancel button that calls cancel(). The message row shows only when it has text.
 */
package com.telnevia.basic.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.R
import com.wang.avi.AVLoadingIndicatorView

class CancelableLoadDialog(activity: Activity) : MyBaseDialog<CancelableLoadDialog>(
    activity,
    R.layout.dialog_cancelabl_load
) {
    private val tvMsg: TextView = view.findViewById(R.id.tvMsg)

    init {
        setSize(UiUtils.dp2px(200f), UiUtils.dp2px(200f))
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(8f))
        view.background = builder.build()
        val indicator: AVLoadingIndicatorView = view.findViewById(R.id.indicator)
        indicator.setIndicatorColor(ContextCompat.getColor(activity, R.color.text_color_blue))
        indicator.show()
        // The dialog is made non-cancelable here, while the tvCancel click handler below still
        // calls cancel() directly.
        setCancelable(false)
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { cancel() }
    }

    fun setText(resId: Int) {
        tvMsg.setText(resId)
        // Visibility follows the text actually set, so a resource that resolves to an empty string
        // collapses the message row.
        tvMsg.visibility = if (tvMsg.text.isNotEmpty()) {
            TextView.VISIBLE
        } else {
            TextView.GONE
        }
    }

    fun setText(text: CharSequence) {
        tvMsg.text = text
        tvMsg.visibility = if (tvMsg.text.isNotEmpty()) {
            TextView.VISIBLE
        } else {
            TextView.GONE
        }
    }
}
