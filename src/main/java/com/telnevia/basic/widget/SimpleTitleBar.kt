/*
 * A TitleBar whose content is one inflated title TextView, with title text and size taken from
 * styled attributes and colour set to white. Every setter forwards to that view and does nothing
 * until initContentView has assigned tvTitle.
 */
package com.telnevia.basic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.R

class SimpleTitleBar(context: Context, attrs: AttributeSet?) : TitleBar(context, attrs) {
    private var tvTitle: TextView? = null

    override fun initContentView(context: Context, attrs: AttributeSet?, group: ViewGroup) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleTitleBar)
        val title = ta.getString(R.styleable.SimpleTitleBar_base_Title)
        inflate(context, R.layout.view_simple_title_bar, group)
        tvTitle = findViewById(R.id.tvTitle)
        // The size attribute is read in pixels, defaulting to 16dp converted to pixels, hence
        // COMPLEX_UNIT_PX.
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.SimpleTitleBar_base_TitleTextSize, UiUtils.dp2pxF(16f)))
        tvTitle?.text = title
        ta.recycle()
        // Colour is not read from attributes; callers change it afterwards with setTitleTextColor.
        setTitleTextColor(Color.WHITE)
    }

    /**
     * 设置标题
     */
    fun setTitle(text: String) {
        tvTitle?.text = text
    }

    /**
     * 设置标题
     */
    fun setTitle(@StringRes text: Int) {
        tvTitle?.setText(text)
    }

    /**
     * 设置标题文字颜色
     */
    fun setTitleTextColor(@ColorInt color: Int) {
        tvTitle?.setTextColor(color)
    }

    /**
     * 设置标题文字大小
     */
    fun setTitleTextSize(unit: Int, size: Float) {
        tvTitle?.setTextSize(unit, size)
    }

    /**
     * 获取标题控件
     */
    fun getTitleView(): TextView? = tvTitle
}
