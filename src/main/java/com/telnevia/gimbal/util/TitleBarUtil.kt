package com.telnevia.gimbal.util

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.widget.SimpleTitleBar
import com.telnevia.gimbal.R

object TitleBarUtil {
    /**
     * 设置标题栏: same look as TitleBarInitMvpActivity.initTitleBar, for activities outside that base.
     */
    fun initTitleBar(activity: Activity, titleBar: SimpleTitleBar) {
        titleBar.setBarHeight(UiUtils.dp2px(46f))
        titleBar.setBarBackgroundColor(Color.TRANSPARENT)
        titleBar.setDividerVisible(false)
        titleBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleBar.setEndTextColor(ContextCompat.getColor(activity, R.color.text_color_blue))
    }
}
