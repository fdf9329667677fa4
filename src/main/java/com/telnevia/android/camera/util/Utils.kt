/*
 * Shows one custom toast at a time, rotated and shifted vertically to match a rotation in degrees.
 */
package com.telnevia.android.camera.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.telnevia.basic.R

object Utils {
    private var larstRotation = 0
    private var toast: Toast? = null
    private var toastRotation = 0
    fun showToast(context: Context, msg: String, rotation: Int, isToastPosition: Boolean) {
        // Any earlier toast is cancelled and replaced, so only the latest message stays on screen.
        if (toast == null) {
            toast = Toast(context)
        } else {
            toast!!.cancel()
            toast = Toast(context)
        }
        toast!!.duration = Toast.LENGTH_SHORT
        // Swaps 90 and 270 and is used only to choose the offset. Rotation 90 becomes 270, giving
        // +300; rotation 270 becomes 90, giving -300; rotation 180 gives +300.
        larstRotation = when (rotation) {
            90 -> 270
            270 -> 90
            else -> rotation
        }
        // In every case this ends up equal to rotation, and it is used to rotate the inflated
        // layout.
        toastRotation = when (rotation) {
            90 -> 90
            270 -> 270
            else -> rotation
        }
        if (larstRotation == 270 || larstRotation == 180) toast!!.setGravity(
            Gravity.CENTER_HORIZONTAL,
            0,
            300
        ) else toast!!.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300)
        // This overrides the gravity set above and centres the toast with zero offset.
        if (isToastPosition) toast!!.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
        val views = LayoutInflater.from(context).inflate(R.layout.toast, null)
        val txt = views.findViewById<TextView>(R.id.txt_toast)
        val rly = views.findViewById<RelativeLayout>(R.id.toastReLayout)
        rly.rotation = toastRotation.toFloat()
        txt.text = msg
        toast!!.view = views
        toast!!.show()
    }
}
