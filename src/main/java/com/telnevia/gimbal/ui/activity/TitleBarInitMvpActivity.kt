/*
 * Gives MVP activities one shared title-bar style; subclasses pass their own SimpleTitleBar to
 * initTitleBar.
 */
package com.telnevia.gimbal.ui.activity

import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.mvp.BaseMvpActivity
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.basic.widget.SimpleTitleBar
import com.telnevia.gimbal.R

abstract class TitleBarInitMvpActivity<V : IView, P : IPresenter<V>, B : ViewBinding> : BaseMvpActivity<V, P, B>() {

    /**
     * 设置标题栏
     */
    fun initTitleBar(titleBar: SimpleTitleBar) {
        // Sets the bar to 46dp, transparent with no divider, with an 18sp title and end text in
        // the blue text color resource.
        titleBar.setBarHeight(UiUtils.dp2px(46f))
        titleBar.setBarBackgroundColor(Color.TRANSPARENT)
        titleBar.setDividerVisible(false)
        titleBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleBar.setEndTextColor(ContextCompat.getColor(this, R.color.text_color_blue))
    }
}
