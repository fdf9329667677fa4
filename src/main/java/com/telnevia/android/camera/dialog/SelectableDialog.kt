/*
 * Base for dialogs whose options are kept as Holder objects, each wrapping one view. The init
 * block first builds the shared rounded background and the two 1dp outline frames, white for
 * normal and blue for selected, and only then calls loadHolders, in which subclasses fill
 * holderList. rotate turns every holder's layout to the given angle and remembers it, so repeated
 * calls with the same angle do nothing.
 */
package com.telnevia.android.camera.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import com.telnevia.android.camera.R

abstract class SelectableDialog<T : SelectableDialog.Holder>(activity: Activity, @LayoutRes layoutId: Int) : BaseDialog<SelectableDialog<T>>(activity, layoutId) {
    val holderList = ArrayList<T>()
    /**
     * Starts at -1 so the first rotate call applies even when the orientation is 0.
     */
    var currentRotation = -1
    val selectColor = ContextCompat.getColor(context, R.color.text_color_blue)
    var normalFrame: Drawable? = null
    var selectedFrame: Drawable? = null
    init {
        setDimAmount(0f)
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(0x4d000000)
        builder.round(UiUtils.dp2pxF(8f))
        view.background = builder.build()
        val nBuilder = SolidDrawableBuilder()
        nBuilder.setNormalColor(Color.TRANSPARENT, UiUtils.dp2px(1f), Color.WHITE)
        nBuilder.round(UiUtils.dp2pxF(8f))
        normalFrame = nBuilder.build()
        val sBuilder = SolidDrawableBuilder()
        sBuilder.setNormalColor(Color.TRANSPARENT, UiUtils.dp2px(1f), ContextCompat.getColor(context, R.color.text_color_blue))
        sBuilder.round(UiUtils.dp2pxF(8f))
        selectedFrame = sBuilder.build()
        // This runs from the base constructor, before any subclass property initializers, so a
        // subclass field assigned at its declaration is not yet set inside loadHolders.
        loadHolders()
    }

    abstract fun loadHolders()

    /**
     * Only the holder views rotate, not the dialog background; this covers holders that are in
     * holderList at the time of the call.
     */
    fun rotate(orientation: Int) {
        if (orientation != currentRotation) {
            currentRotation = orientation
            for (holder in holderList) {
                holder.layout.rotation = orientation.toFloat()
            }
        }
    }

    open class Holder(open val layout: View)
}
