/*
 * Shows one custom Toast at a time, rotating its layout by the given degrees and pushing it toward
 * a screen edge. The single toast field is cancelled before each new one is built, so repeated
 * calls replace the message instead of queuing.
 */
package com.telnevia.basic.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.telnevia.basic.R

object ToastRotateUtils {
    private var toast: Toast? = null
    // 手动记录旋转的角度
    private var larstRotation = 0
    private var toastRotation = 0
    fun showToast(
        context: Context,
        msg: String,
        rotation: Int,
        isToastPosition: Boolean
    ) {
        // 如果Toast不为null，取消当前Toast的显示
        if (toast != null) {
            toast!!.cancel()
        }

        // 创建Toast对象
        toast = Toast(context)
        toast!!.duration = Toast.LENGTH_SHORT
        // 90 and 270 are swapped only for choosing the edge. An input of 90 or 180 gives a +300 y
        // offset, and any other input gives -300. toastRotation keeps the raw value for rotating
        // the layout.
        var r = rotation
        if (r == 90) {
            r = 270
        } else if (r == 270) {
            r = 90
        }
        larstRotation = r
        toastRotation = rotation

        // 让toast靠近屏幕边缘
        if (larstRotation == 270 || larstRotation == 180) {
            toast!!.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300)
        } else toast!!.setGravity(Gravity.CENTER_HORIZONTAL, 0, -300)
        // 是否需要垂直居中
        if (isToastPosition) toast!!.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)

        // 布局填充器，填充自定义Toast布局
        val view = LayoutInflater.from(context)
            .inflate(R.layout.toast, null)
        // Toast中的文本内容
        val txt = view.findViewById<TextView>(R.id.txt_toast)
        // Toast布局的根布局
        val toastReLayout = view.findViewById<RelativeLayout>(R.id.toastReLayout)
        // 旋转Toast布局
        toastReLayout.rotation = toastRotation.toFloat()
        // 设置Toast中要显示的文本
        txt.text = msg
        // 将Toast的view设置为自定义View
        toast!!.view = view
        // 显示Toast
        toast!!.show()
    }
}
