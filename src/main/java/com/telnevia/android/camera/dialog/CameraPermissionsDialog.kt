/*
 * Shows a permission prompt with a scrollable message and refuse/agree buttons that call
 * replaceable callbacks. The dialog is square, with a side of 90% of the smaller screen dimension.
 * Its background is a solid rounded drawable that is rebuilt whenever the color or the corner
 * radius changes. Both values are kept in fields, so each setter reapplies the background with the
 * other's current value.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.android.camera.R
import com.telnevia.basic.ui.dialog.MyBaseDialog

class CameraPermissionsDialog(activity: Activity) :
    MyBaseDialog<CameraPermissionsDialog>(activity, R.layout.dialog_camera_permissions) {


    private var backColor = Color.WHITE

    /**
     * Starts at -1 so the first rotate call applies, even for 0.
     */
    private var currentRotation = -1

    /**
     * The click listeners read these at click time, so callbacks assigned after construction take
     * effect.
     */
    var agreeCallback: () -> Unit = {}
    var refuseCallback: () -> Unit = {}

    private var cornerRadii = 0

    private val dgTV = view.findViewById<TextView>(R.id.dgTV)
    private val dgBTNo = view.findViewById<Button>(R.id.dgBTNo)
    private val dgBTYes = view.findViewById<Button>(R.id.dgBTYes)

    private var listener: View.OnClickListener? = null


    init {
        val builder = SolidDrawableBuilder().apply {
            normalColor = (Color.TRANSPARENT)
            pressedColor = (0x11000000)
            round(4f)
        }


        // The smaller screen side times 0.9; for example, 1080x2340 gives 972.
        val width = (UiUtils.getDisplayScreenWidth()
            .coerceAtMost(UiUtils.getDisplayScreenHeight()) * 0.9).toInt()
        // This uses the same formula as the width, so the dialog is square.
        val height = (UiUtils.getDisplayScreenWidth()
            .coerceAtMost(UiUtils.getDisplayScreenHeight()) * 0.9).toInt()
        Logger.e("85416485168498","width = $width")
        Logger.e("85416485168498","height = $height")

        setSize(width, height)

        // This must come before setBackgroundColor, which rounds the drawable with cornerRadii.
        cornerRadii = UiUtils.dp2px(4f)
        setBackgroundColor(this.backColor)
        dgTV.text = activity.getString(R.string.tv_camera_microphone_permission_msg)
        dgTV.movementMethod = ScrollingMovementMethod.getInstance()
        // Clicking only calls the callback; nothing here dismisses the dialog.
        dgBTNo.setOnClickListener {
            refuseCallback()
        }
        dgBTYes.setOnClickListener {
            agreeCallback()
        }
    }

    /**
     * 设置圆角大小
     */
    fun setCornerRadii(cornerRadii: Int): CameraPermissionsDialog {
        this.cornerRadii = cornerRadii
        // Rebuilds the background so the new radius takes effect; returns this for chaining.
        setBackgroundColor(this.backColor)
        return this
    }

    fun setBackgroundColor(color: Int): CameraPermissionsDialog {
        this.backColor = color
        val builder = SolidDrawableBuilder().apply {
            normalColor = (color)
            round(cornerRadii)
        }
        view.background = builder.build()
        return this
    }

    private fun getColorStateList(normal: Int, pressed: Int): ColorStateList {

        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        val colors = intArrayOf(
            pressed,
            normal
        )
        return ColorStateList(states, colors)
    }

    fun rotate(rotation: Int) {
        // Skips the view update when the rotation is unchanged.
        if (rotation != currentRotation) {
            currentRotation = rotation
            view.rotation = rotation.toFloat()
        }
    }
}
