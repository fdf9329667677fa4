/*
 * Shows a connection progress card with the product image and name from properties, read when the
 * dialog is shown. While state is connecting, an animation plays. Setting any other state shows a
 * colored success or failure text and schedules a dismiss on the main thread one second later.
 * Dismissing removes that pending callback, and properties must be set before show for the card to
 * match.
 */
package com.telnevia.gimbal.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.gimbal.R
import com.telnevia.gimbal.util.GimbalUtils
import com.telnevia.lib.gimbal.ble.BleProperties

class ConnectingDialog(activity: Activity) : MyBaseDialog<ConnectingDialog>(activity, R.layout.dialog_connecting) {
    private val ivProduct: ImageView = view.findViewById(R.id.ivProduct)
    private val ivConnecting: ImageView = view.findViewById(R.id.ivConnecting)
    private val tvResult: TextView = view.findViewById(R.id.tvResult)
    private val tvProduct: TextView = view.findViewById(R.id.tvProduct)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read only in onShow, so changes made after the dialog is shown appear only the next time it
     * is shown.
     */
    var properties: BleProperties = BleProperties()
    var state: Int = 0
        set(value) {
            when (value) {
                STATE_CONNECTING -> {
                    tvResult.visibility = View.INVISIBLE
                    ivConnecting.visibility = View.VISIBLE
                }
                else -> {
                    tvResult.visibility = View.VISIBLE
                    ivConnecting.visibility = View.INVISIBLE
                    // Each result assignment posts another delayed dismiss. dismissRunnable is
                    // declared below, but the setter only runs after construction, when it is
                    // already set.
                    handler.postDelayed(dismissRunnable, 1000)
                    if (value == STATE_CONNECTED) {
                        tvResult.setText(R.string.connect_successfully)
                        tvResult.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue))
                    } else {
                        tvResult.setText(R.string.connect_failed)
                        tvResult.setTextColor(ContextCompat.getColor(context, R.color.colorError))
                    }
                }
            }
            field = value
        }
    private val dismissRunnable = Runnable {
        dismiss()
    }

    init {
        // The width is 90% of the shorter screen edge and the height is 80% of that. For example,
        // a 1080 edge gives 972 by 777, since 777.6 is truncated.
        val size = (UiUtils.getDisplayScreenWidth().coerceAtMost(UiUtils.getDisplayScreenHeight()) * 0.9).toInt()
        setSize(size, (size * 0.8).toInt())
        val root = view.findViewById<View>(R.id.root)
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.WHITE)
        builder.round(UiUtils.dp2pxF(18f))
        root.background = builder.build()
        (ivConnecting.drawable as AnimationDrawable).start()
        // The back key cannot close the dialog, so it is closed by the timed dismiss or by an
        // outside dismiss call.
        setCancelable(false)
        UiUtils.setFont(tvProduct, "font/DINCond-Bold.otf")
    }

    override fun onShow() {
        ivProduct.setImageResource(GimbalUtils.getProductResId(properties.model))
        tvProduct.text = properties.officialModel
    }

    override fun onDismiss() {
        // removeCallbacks clears every pending post of this runnable, so a dialog closed early
        // does not get a second delayed dismiss.
        handler.removeCallbacks(dismissRunnable)
    }

    companion object {
        const val STATE_CONNECTING = 0
        const val STATE_CONNECTED = 1
        const val STATE_CONNECT_FAIL = 2
    }
}
