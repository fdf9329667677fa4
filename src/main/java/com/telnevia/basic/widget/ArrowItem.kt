/*
 * Builds a settings-style row from the item_with_arrow layout, set up once from XML attributes and
 * afterwards through setters. The init block reads every attribute, recycles the TypedArray,
 * inflates the layout into this FrameLayout, binds the child views, then applies the values. Each
 * setter later overwrites one of those values. All view fields are assigned in init, so the
 * setters only act on a fully constructed instance.
 */
package com.telnevia.basic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telnevia.basic.R

class ArrowItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Dividers, arrow, message count and newView switch between VISIBLE and INVISIBLE, so hiding
     * them keeps their space in the layout.
     */
    private val topDivider: View
    private val bottomDivider: View
    private val ivArrow: ImageView
    private val tvContent: TextView
    private val tvValue: TextView
    /**
     * The icon uses GONE instead, so hiding it removes its space and lets the title move over.
     */
    private val ivIcon: ImageView
    private val newView: View
    private val tvMsgNum: TextView

    fun setTopDividerVisible(visible: Boolean) {
        topDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setBottomDividerVisible(visible: Boolean) {
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setMsgNumVisible(visible: Boolean) {
        tvMsgNum.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setArrowVisible(visible: Boolean) {
        ivArrow.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows the number as plain text, for example 5 becomes "5", and leaves visibility unchanged.
     */
    fun setMsgNum(num: Int) {
        tvMsgNum.text = "$num"
    }

    fun setIconVisible(visible: Boolean) {
        ivIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTitle(text: String) {
        tvContent.text = text
    }

    /**
     * The Int overloads treat the argument as a string resource id, not as a number to display.
     */
    fun setTitle(resId: Int) {
        tvContent.setText(resId)
    }

    fun setValue(text: String) {
        tvValue.text = text
    }

    fun setValue(resId: Int) {
        tvValue.setText(resId)
    }

    init {
        // 获取自定义属性和布局文件
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ArrowItem)
        // 取出控件的属性，并赋值
        val top_divider_visible = ta.getBoolean(
            R.styleable.ArrowItem_base_TopDividerVisible,
            false
        )
        // Defaults: bottom divider, icon and arrow are shown, while the top divider and message
        // count are hidden.
        val bottom_divider_visible = ta.getBoolean(
            R.styleable.ArrowItem_base_BottomDividerVisible,
            true
        )
        val iconVisible =
            ta.getBoolean(R.styleable.ArrowItem_base_IconVisible, true)
        val arrowVisible =
            ta.getBoolean(R.styleable.ArrowItem_base_ArrowVisible, true)
        val msgNumVisible = ta.getBoolean(
            R.styleable.ArrowItem_base_MsgNumVisible,
            false
        )
        // These are null when the attribute is absent, which leaves the text or icon empty.
        val content = ta.getString(R.styleable.ArrowItem_base_Content)
        val value = ta.getString(R.styleable.ArrowItem_base_Value)
        val icon = ta.getDrawable(R.styleable.ArrowItem_base_Icon)
        // -1 marks the height as unset, since a real pixel size is never negative.
        val contentHeight = ta.getDimensionPixelSize(
            R.styleable.ArrowItem_base_ContentHeight, -1
        )
        val iconPadding = ta.getDimensionPixelSize(
            R.styleable.ArrowItem_base_IconPadding, 0
        )

        // 回收
        ta.recycle()
        // Inflating with this as the parent attaches the layout, so the findViewById calls below
        // search the inflated children.
        val view = View.inflate(context, R.layout.item_with_arrow, this)
        val root = view.findViewById<View>(R.id.root)
        ivIcon = findViewById(R.id.ivIcon)
        ivArrow = findViewById(R.id.ivArrow)
        // A fixed color filter tints the arrow whatever its drawable is.
        ivArrow.setColorFilter(-0x333334)
        tvContent = findViewById(R.id.tvContent)
        tvValue = findViewById(R.id.tvValue)
        newView = findViewById(R.id.newView)
        topDivider = findViewById(R.id.topDivider)
        bottomDivider = findViewById(R.id.bottomDivider)
        tvMsgNum = findViewById(R.id.tvMsgNum)

        ivIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        topDivider.visibility = if (top_divider_visible) View.VISIBLE else View.INVISIBLE
        bottomDivider.visibility = if (bottom_divider_visible) View.VISIBLE else View.INVISIBLE
        tvMsgNum.visibility = if (msgNumVisible) View.VISIBLE else View.INVISIBLE
        ivArrow.visibility = if (arrowVisible) View.VISIBLE else View.INVISIBLE
        ivIcon.setImageDrawable(icon)
        ivIcon.visibility = if (iconVisible) View.VISIBLE else View.GONE
        tvContent.text = content
        tvValue.text = value
        // A height of 0 or more sets both the fixed and the minimum height of root, so 0 collapses
        // the row. Reassigning layoutParams makes the change take effect.
        if (contentHeight >= 0) {
            val layoutParams = root.layoutParams
            layoutParams.height = contentHeight
            root.minimumHeight = contentHeight
            root.layoutParams = layoutParams
        }
        // Runs last, so it replaces any background set through the XML attributes.
        setBackgroundColor(Color.WHITE)
    }


    /**
     * Only code can show this view, because no attribute controls it.
     */
    fun setNewViewVisible(visible: Boolean) {
        newView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
