/*
 * Square dialog whose side is 90% of the shorter screen side, with a rounded solid background that
 * can be rotated as a whole. setCornerRadii and setBackgroundColor both return the dialog for
 * chaining. Each of them rebuilds the background from both stored values, so the two can be called
 * in either order.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.android.camera.R
import com.telnevia.android.camera.view.ScaleView
import com.telnevia.basic.ui.dialog.MyBaseDialog

class TestDialog(activity: Activity) : MyBaseDialog<TestDialog>(activity, R.layout.dialog_test)  {

    private val svTest: ScaleView = view.findViewById(R.id.svTest)
    private var backColor: Int = 0
    private var currentRotation: Int = 0
    private var cornerRadii: Int = 0

    private var listener: View.OnClickListener? = null

    init {
        backColor = 0xFFFFFFFF.toInt()
        // -1 makes the first rotate call apply even for orientation 0.
        currentRotation = -1
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(0x00000000)
        builder.setPressedColor(0x11000000)
        builder.round(4f)

        // Both sides use the shorter screen side, e.g. a 1080x2340 screen gives min 1080 × 0.9 =
        // 972, so the dialog is 972 × 972 px.
        val width = (kotlin.math.min(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight()) * 0.9).toInt()
        val height = (kotlin.math.min(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight()) * 0.9).toInt()
        Logger.e("85416485168498", "width = $width")
        Logger.e("85416485168498", "height = $height")
        setSize(width, height)

        cornerRadii = UiUtils.dp2px(4f)

        // cornerRadii must already be set here, because setBackgroundColor reads it to round the
        // new drawable.
        setBackgroundColor(backColor)

    }


    /**
     * Keeps the current color and redraws with the new radius.
     */
    fun setCornerRadii(cornerRadii: Int): TestDialog {
        this.cornerRadii = cornerRadii;
        setBackgroundColor(backColor);
        return this;
    };


    /**
     * 设置背景色
     */
    fun setBackgroundColor(backColor: Int): TestDialog {
        this.backColor = backColor
        val bg = SolidDrawableBuilder()
        bg.setNormalColor(backColor)

        bg.round(cornerRadii)
        view.background = bg.build()

        return this
    }

    /**
     * The pressed state comes first because a ColorStateList picks the first state set that
     * matches, and the empty set at index 1 matches every state.
     */
    private fun getColorStateList(normal: Int, pressed: Int): ColorStateList {
        val colorStates = arrayOfNulls<IntArray>(2)
        colorStates[0] = intArrayOf(android.R.attr.state_pressed)
        colorStates[1] = intArrayOf()
        val colors = IntArray(2)
        colors[0] = pressed
        colors[1] = normal
        return ColorStateList(colorStates, colors)
    }

    /**
     * Rotates the whole dialog view; a call with the orientation already applied is skipped.
     */
    fun rotate(orientation: Int) {
        if (orientation != currentRotation) {
            currentRotation = orientation
            view.setRotation(orientation.toFloat())

        }
    }




}
