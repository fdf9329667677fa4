/*
 * Shows a bitmap in a full-screen dialog that slides in from the bottom. Wide images are first
 * scaled down to the screen width, keeping their aspect ratio. The cancel button closes the
 * dialog, and the save button calls whatever callback the caller assigned to savaAICallback. The
 * host must forward configuration changes to onConfigurationChanged so that a visible dialog is
 * resized and given a black background.
 */
package com.telnevia.edit.customize.dialog

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.util.DisplayMetrics
import android.widget.ImageView

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.basic.ui.dialog.MyBaseDialog
import com.telnevia.basic.util.Utils
import com.telnevia.edit.R

class ImageAugmentationDialog(activity: Activity, bitmap: Bitmap)
    :
    MyBaseDialog<ImageAugmentationDialog>(activity, R.layout.dialog_ai_layout) {
    private val ivCancelAI: ImageView //AI弹窗取消按钮
    private val ivSavaAIPhoto: ImageView //AI弹窗保存按钮
    private val ivPreviewAIPhoto: ImageView //AI弹窗AI照片展示窗口

    //AI保存照片回调
    var savaAICallback: () -> Unit = {}

    init {
        ivCancelAI = view.findViewById(R.id.ivCancelAI)
        ivSavaAIPhoto = view.findViewById(R.id.ivSavaAIPhoto)
        ivPreviewAIPhoto = view.findViewById(R.id.ivPreviewAIPhoto)
        // Sizes the dialog to the whole display, so the layout covers the screen.
        setSize(UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight())
        setAnimation(R.style.DialogAnimFromBottom)
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.BLACK)
        builder.round(UiUtils.dp2pxF(5f))
        val outMetrics =  DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(outMetrics)
        val screenWidth: Int = outMetrics.widthPixels
        // A bitmap no wider than the screen is shown at its own size. Only wider ones get the
        // scaled copy below.
        if (bitmap.width <= screenWidth) {
            ivPreviewAIPhoto.setImageBitmap(bitmap)
        } else {
            // 按屏幕宽度等比缩放
            val factor = bitmap.height * screenWidth / bitmap.width
            val scaled = Bitmap.createScaledBitmap(bitmap, screenWidth, factor, true)
            ivPreviewAIPhoto.setImageBitmap(scaled)
        }
        ivCancelAI.setOnClickListener {
            //取消dismiss弹窗
            dismiss()
        }
        ivSavaAIPhoto.setOnClickListener {
            //保存AI照片
            savaAICallback()
        }
    }


    /**
     * 配置改变时添加的回调
     * @param newConfig Configuration
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        // Hidden dialogs are left alone. Only a showing dialog is resized.
        if(isShowing){
            updateViews()
        }
    }

    private fun updateViews(){
        val builder = SolidDrawableBuilder()
        builder.setNormalColor(Color.parseColor("#000000"))
        if (Utils.isOrientationPortrait()){
            setSize(
                UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight()
            )
        }else {
            setSize(
                UiUtils.getDisplayScreenWidth(), UiUtils.getDisplayScreenHeight()
            )
        }
        // Replaces the root view's background with the solid black drawable built above.
        view.background = builder.build()
    }
}
