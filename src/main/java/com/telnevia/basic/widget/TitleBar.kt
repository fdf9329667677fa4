/*
 * Builds a title bar by inflating a fixed layout into itself and exposes setters for the back
 * button, start and end texts, end icon, divider and status-bar spacer. The constructor reads the
 * XML attributes, wires the child views, hands the layout's content container to the subclass's
 * initContentView, and then applies default colors. Subclasses fill the content area and can reach
 * the protected child views. Callers use attach or setBackClickListener to choose what the back
 * area does.
 */
package com.telnevia.basic.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.util.UiUtils
import com.telnevia.basic.R

abstract class TitleBar : FrameLayout {
    private val bar: View
    private val viewRoot: View
    private val barContentView: View
    protected val statusView: View
    protected val ivEnd: ImageView
    protected val ivBack: ImageView
    protected val tvEnd: TextView
    protected val tvStart: TextView
    protected val divider: View
    protected val backView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Every attribute must be read before array.recycle() below. Missing texts give null, and
        // the three visibility flags default to true when absent.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        val endImgId = array.getDrawable(R.styleable.TitleBar_base_EndImg)
        val endText = array.getString(R.styleable.TitleBar_base_EndText)
        val startText = array.getString(R.styleable.TitleBar_base_StartText)
        val backVisible = array.getBoolean(R.styleable.TitleBar_base_BackVisible, true)
        val dividerVisible = array.getBoolean(R.styleable.TitleBar_base_DividerVisible, true)
        val statusVisible = array.getBoolean(R.styleable.TitleBar_base_StatusVisible, true)
        // The layout is inflated without a parent and then added, so the findViewById lookups
        // below, which search this view's children, can find its views.
        bar = inflate(context, R.layout.view_title_bar, null)
        addView(bar)
        viewRoot = findViewById(R.id.rootView)
        barContentView = findViewById(R.id.layoutBarContent)
        ivBack = findViewById(R.id.ivBack)
        tvEnd = findViewById(R.id.tvEnd)
        tvStart = findViewById(R.id.tvStart)
        ivEnd = findViewById(R.id.ivEnd)
        statusView = findViewById(R.id.statusView)
        backView = findViewById(R.id.backView)
        divider = findViewById(R.id.divider)
        tvEnd.text = endText
        tvStart.text = startText
        // Only ivBack is hidden here, while setBackVisible also hides backView, the clickable
        // area.
        ivBack.visibility = if (backVisible) VISIBLE else GONE
        divider.visibility = if (dividerVisible) VISIBLE else GONE
        ivEnd.setImageDrawable(endImgId)

        // Empty texts and a missing icon use INVISIBLE rather than GONE, so the hidden views keep
        // their space. For example, a bar with only a start text still reserves room for the end
        // text and icon.
        tvStart.visibility = if (!TextUtils.isEmpty(startText)) VISIBLE else INVISIBLE
        tvEnd.visibility = if (!TextUtils.isEmpty(endText)) VISIBLE else INVISIBLE
        ivEnd.visibility = if (endImgId != null) VISIBLE else INVISIBLE
        setStatusViewVisible(statusVisible)
        array.recycle()
        // This runs inside the superclass constructor, so a subclass's own property initializers
        // have not run yet when its initContentView executes. If contentContainer is absent from
        // view_title_bar, the cast to ViewGroup throws.
        initContentView(context, attrs, findViewById<View>(R.id.contentContainer) as ViewGroup)
        // These defaults are applied after initContentView and after the attributes, so they
        // override both. Callers change them through the setters afterwards.
        setBarBackgroundColor(ContextCompat.getColor(context, R.color.text_color_blue))
        setBackViewColor(Color.WHITE)
        setEndTextColor(Color.WHITE)
        setEndImageColor(Color.WHITE)
    }

    /**
     * A click on backView calls the activity's onBackPressed, and with a null activity the click
     * does nothing. This listener and setBackClickListener's replace each other on the same view,
     * so the last call wins.
     */
    fun attach(activity: Activity?) {
        backView.setOnClickListener { v: View? ->
            activity?.onBackPressed()
        }
    }

    /**
     * 初始化内容部分
     *
     * @param context
     * @param attrs
     * @param parent
     */
    protected abstract fun initContentView(context: Context, attrs: AttributeSet?, parent: ViewGroup)


    /**
     * 设置bar高度
     *
     * @param px
     */
    fun setBarHeight(px: Int) {
        // Only the content row's height changes, not the status spacer. Reassigning the params
        // makes the view lay out again.
        val params = barContentView.layoutParams
        params.height = px
        barContentView.layoutParams = params
    }

    /**
     * 设置返回view padding
     *
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    fun setBackViewPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        ivBack.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * 设置返回view颜色
     *
     * @param color
     */
    fun setBackViewColor(color: Int) {
        ivBack.setColorFilter(color)
    }

    /**
     * 设置bar背景颜色
     *
     * @param color
     */
    fun setBarBackgroundColor(color: Int) {
        bar.setBackgroundColor(color)
    }

    /**
     * 设置返回按钮是否显示
     *
     * @param visible
     */
    fun setBackVisible(visible: Boolean) {
        ivBack.visibility = if (visible) VISIBLE else GONE
        backView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置分隔线是否显示
     *
     * @param visible
     */
    fun setDividerVisible(visible: Boolean) {
        divider.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置返回按钮点击监听器
     *
     * @param listener
     */
    fun setBackClickListener(listener: OnClickListener) {
        backView.setOnClickListener(listener)
    }

    /**
     * 设置右边大文字
     *
     * @param text
     */
    fun setEndText(text: String) {
        tvEnd.text = text
        tvEnd.visibility = if (text.isNotEmpty()) VISIBLE else INVISIBLE
    }

    /**
     * 设置右边大文字
     *
     * @param stringId
     */
    fun setEndText(@StringRes stringId: Int) {
        tvEnd.setText(stringId)
        // The text is read back after the resource lookup so that an empty string resource hides
        // the view just as setEndText(String) does.
        val s = tvEnd.text.toString()
        tvEnd.visibility = if (s.isNotEmpty()) VISIBLE else INVISIBLE
    }

    /**
     * 设置右边大文字颜色
     *
     * @param color
     */
    fun setEndTextColor(color: Int) {
        tvEnd.setTextColor(color)
    }

    /**
     * 设置右边大文字大小
     *
     * @param unit
     * @param size
     */
    fun setEndTextSize(unit: Int, size: Float) {
        tvEnd.setTextSize(unit, size)
    }

    /**
     * 设置左边大文字
     *
     * @param text
     */
    fun setStartText(text: String) {
        // Unlike setEndText, this leaves visibility as is. A start text that was empty in XML
        // stays INVISIBLE until setStartTextVisible(true) is called.
        tvStart.text = text
    }

    /**
     * 设置左边大文字
     *
     * @param stringId
     */
    fun setStartText(@StringRes stringId: Int) {
        tvStart.setText(stringId)
    }

    /**
     * 设置左边大文字颜色
     *
     * @param color
     */
    fun setStartTextColor(color: Int) {
        tvStart.setTextColor(color)
    }

    /**
     * 设置左边大文字大小
     *
     * @param unit
     * @param size
     */
    fun setStartTextSize(unit: Int, size: Float) {
        tvStart.setTextSize(unit, size)
    }

    /**
     * 设置右边图标是否可见
     *
     * @param visible
     */
    fun setEndImageVisible(visible: Boolean) {
        // This hides with GONE, while the constructor uses INVISIBLE for a missing icon, so this
        // call also gives up the icon's space.
        ivEnd.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置右边图标颜色
     *
     * @param color
     */
    fun setEndImageColor(color: Int) {
        ivEnd.setColorFilter(color)
    }

    /**
     * 设置右边图标padding
     *
     * @param padding
     */
    fun setEndImagePadding(padding: Int) {
        ivEnd.setPadding(padding, padding, padding, padding)
    }

    /**
     * 设置右边文字可见性
     *
     * @param visible
     */
    fun setEndTextVisible(visible: Boolean) {
        tvEnd.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置左边文字可见性
     *
     * @param visible
     */
    fun setStartTextVisible(visible: Boolean) {
        tvStart.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置右边文字点击监听器
     *
     * @param listener
     */
    fun setEndTextClickListener(listener: OnClickListener) {
        tvEnd.setOnClickListener(listener)
    }

    /**
     * 设置右边图标点击监听器
     *
     * @param listener
     */
    fun setEndImageClickListener(listener: OnClickListener) {
        ivEnd.setOnClickListener(listener)
    }

    /**
     * 设置状态栏是否显示
     *
     * @param visible
     */
    fun setStatusViewVisible(visible: Boolean) {
        val params = statusView.layoutParams
        // When visible, the spacer takes the status bar height reported by UiUtils. When hidden,
        // its height is 0 and the bar content moves up.
        params.height = if (visible) UiUtils.getStatusBarHeight() else 0
        statusView.layoutParams = params
    }
}
