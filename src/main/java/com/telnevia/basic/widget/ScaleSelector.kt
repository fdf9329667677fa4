/*
 * A horizontally scrolling ruler of totalScales labelled ticks, where each cell is width /
 * displayScales wide and the cell in the centre slot is enlarged and recoloured. Cells are built
 * once per global layout (at start and after notifyDataSetChange), and adjustChildViewParams
 * restyles them on every touch move and every poll. When the finger lifts, a 30 ms polling
 * runnable waits for scrollX to stop changing, snaps to the nearest cell boundary by stepping an
 * OverScroller by hand, then reports the centred index through onSelectCallback. selectPosition
 * may be called before cells exist; the request is held in orderPosition and applied after layout.
 */
package com.telnevia.basic.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.RelativeLayout
import android.widget.TextView
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils

/**
 * 用户选择强度视图
 */
class ScaleSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : HorizontalScrollView(context, attrs, defStyle, defStyleRes) {
    /**
     * Holds one RelativeLayout per scale, with child 0 the label TextView and child 1 a wrapper
     * around a single bar view; adjustChildViewParams casts by this order.
     */
    private val container = LinearLayout(context)
    /**
     * Not driven by computeScroll: StateCheckRunnable calls computeScrollOffset every 30 ms and
     * applies currX with scrollTo.
     */
    private val scroller = OverScroller(context)
    private val stateCheckHandler = Handler()
    private val stateCheckRunnable = StateCheckRunnable()
    /**
     * Starts at -1 so the first settled selection is always reported.
     */
    private var lastSelectedPosition = -1
    var totalScales = 5
    /**
     * Must be greater than zero, since every cell width is width / displayScales; this and
     * totalScales are read only when cells are built, so changes need notifyDataSetChange.
     */
    var displayScales = 5
    var selectedPosition = 0
        private set
    var normalTextSize = 12f
    var selectedTextSize = 24f
    var normalTextColor = Color.WHITE
    var selectedTextColor = 0xFFE61E08.toInt()
    var disableScaleColor = 0xFF555555.toInt()
    var normalScaleHeight = 10f
    var selectedScaleHeight = 16f
    var normalScaleWidth = 1f
    var selectedScaleWidth = 3f
    var labelFormatter: LabelFormatter? = null
    /**
     * Selection requested before cells existed; -1 means none pending.
     */
    private var orderPosition = -1
    var onSelectCallback: OnSelectCallback? = null
    var typeface: Typeface? = null
    /**
     * True while a snap animation in scroller is being stepped by the poll.
     */
    private var autoScrolling = false
    /**
     * Reset to 0 on lift, so the first poll only treats the view as settled if scrollX is also 0.
     */
    private var lastScrollX = 0
    var isIdle = true
        private set

    init {
        overScrollMode = OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // Cell widths depend on width, which is known only after layout, so building waits for the
        // first global layout.
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener())
        container.orientation = LinearLayout.HORIZONTAL
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(container)
    }

    /**
     * 通知刷新界面
     */
    fun notifyDataSetChange() {
        container.removeAllViews()
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener())
        requestLayout()
    }

    /**
     * 根据进度获取颜色
     *
     * @param progress 进度，取值0.0-1.0
     */
    private fun getColor(progress: Float): Int {
        // Each ARGB channel is interpolated linearly; with progress 0.5 from white to the default
        // selected red, red is 255 + (230 - 255) * 0.5 = 242.5, truncated to 242.
        val startAlpha = (normalTextColor shr 24) and 0xFF
        val startRed = (normalTextColor shr 16) and 0xFF
        val startGreen = (normalTextColor shr 8) and 0xFF
        val startBlue = normalTextColor and 0xFF
        val endAlpha = (selectedTextColor shr 24) and 0xFF
        val endRed = (selectedTextColor shr 16) and 0xFF
        val endGreen = (selectedTextColor shr 8) and 0xFF
        val endBlue = selectedTextColor and 0xFF
        val alpha = startAlpha + (endAlpha - startAlpha) * progress
        val red = startRed + (endRed - startRed) * progress
        val green = startGreen + (endGreen - startGreen) * progress
        val blue = startBlue + (endBlue - startBlue) * progress
        return Color.argb(alpha.toInt(), red.toInt(), green.toInt(), blue.toInt())
    }

    private fun handleAutoScroll(): Boolean {
        // Rounds scrollX to the nearest cell edge: width 500 and 5 scales give 100; scrollX 260
        // (remainder 60 > 50) goes to 300, 240 goes to 200, and exactly 50 rounds down. Returns
        // false when already aligned so the caller can stop.
        val scaleWidth = width / displayScales
        val remainder = scrollX % scaleWidth
        val destX: Int = if (remainder > scaleWidth / 2) {
            scrollX + (scaleWidth - remainder)
        } else {
            scrollX - remainder
        }
        if (scrollX != destX) {
            autoScrolling = true
            scroller.startScroll(scrollX, 0, destX - scrollX, 0)
            return true
        }
        return false
    }

    /**
     * 选择到指定位置（可以在界面布局回调前先调用，View会滑动到对应位置后停止）
     */
    fun selectPosition(position: Int) {
        if (container.childCount > 0) {
            doSelect(position)
        } else {
            orderPosition = position
        }
    }

    private fun doSelect(position: Int) {
        // Positions outside 0 until totalScales are ignored; x puts the chosen cell in the centre
        // slot, e.g. position 3 with 5 scales of 100 gives (3 - 2) * 100 = 100. It neither fires
        // onSelectCallback nor updates lastSelectedPosition.
        postDelayed({
            if (position in 0 until totalScales) {
                val x = (position - displayScales / 2) * (width / displayScales)
                scrollTo(x, 0)
                selectedPosition = position
                Logger.e("TRACK_DELAY", "   02  selectedPosition    = $selectedPosition  ")
                adjustChildViewParams()
            }
        }, 10)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                // Touching stops any snap animation and polling so the finger takes over.
                MotionEvent.ACTION_DOWN -> {
                    isIdle = false
                    if (!scroller.isFinished) {
                        autoScrolling = false
                        scroller.abortAnimation()
                    }
                    stateCheckHandler.removeCallbacks(stateCheckRunnable)
                }
                MotionEvent.ACTION_MOVE -> {
                    adjustChildViewParams()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastScrollX = 0
                    stateCheckHandler.post(stateCheckRunnable)
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * centerIndex is the cell in the middle slot and alphaProgress the fraction of a cell scrolled
     * past it; the centre cell shrinks toward normal while the next one grows. scrollX 130 with
     * 100-wide cells gives centerIndex 3, progress 0.3, and text sizes 24 - 12 * 0.3 = 20.4 sp and
     * 15.6 sp.
     */
    private fun adjustChildViewParams() {
        if (scrollX >= 0) {
            val scaleWidth = width / displayScales
            val remainder = scrollX % scaleWidth
            val centerIndex = displayScales / 2 + scrollX / scaleWidth
            val alphaProgress = remainder / (width.toFloat() / displayScales)
            for (i in 0 until container.childCount) {
                val layout = container.getChildAt(i) as ViewGroup
                val textView = layout.getChildAt(0) as TextView
                val markerLayout = layout.getChildAt(1) as ViewGroup
                val markerView = markerLayout.getChildAt(0)
                val viewParams = markerView.layoutParams
                // A formatter returning an empty label turns that cell into a zero-height, greyed
                // bar.
                if (textView.text.isEmpty()) {
                    markerView.setBackgroundColor(disableScaleColor)
                    viewParams.height = 0
                    viewParams.width = UiUtils.dp2px(normalScaleWidth)
                } else {
                    if (i == centerIndex) {
                        textView.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            selectedTextSize - (selectedTextSize - normalTextSize) * alphaProgress
                        )
                        val color = getColor(1 - alphaProgress)
                        textView.setTextColor(color)
                        viewParams.height = UiUtils.dp2px(
                            selectedScaleHeight - (selectedScaleHeight - normalScaleHeight) * alphaProgress
                        )
                        viewParams.width = UiUtils.dp2px(
                            selectedScaleWidth - (selectedScaleWidth - normalScaleWidth) * alphaProgress
                        )
                        markerView.setBackgroundColor(color)
                    } else if (i == centerIndex + 1) {
                        textView.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            normalTextSize + (selectedTextSize - normalTextSize) * alphaProgress
                        )
                        val color = getColor(alphaProgress)
                        textView.setTextColor(color)
                        viewParams.height = UiUtils.dp2px(
                            normalScaleHeight + (selectedScaleHeight - normalScaleHeight) * alphaProgress
                        )
                        viewParams.width = UiUtils.dp2px(
                            normalScaleWidth + (selectedScaleWidth - normalScaleWidth) * alphaProgress
                        )
                        markerView.setBackgroundColor(color)
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
                        textView.setTextColor(normalTextColor)
                        viewParams.height = UiUtils.dp2px(normalScaleHeight)
                        viewParams.width = UiUtils.dp2px(normalScaleWidth)
                        markerView.setBackgroundColor(normalTextColor)
                    }
                }
            }
        }
    }

    private fun onStop() {
        isIdle = true
        autoScrolling = false
        lastScrollX = 0
        stateCheckHandler.removeCallbacks(stateCheckRunnable)
        handleCallback()
    }

    /**
     * Rounds to the nearest cell with the same half-cell rule as handleAutoScroll, and calls back
     * only when the index differs from the last reported one.
     */
    private fun handleCallback() {
        val scaleWidth = width / displayScales
        val remainder = scrollX % (width / displayScales)
        val centerIndex = displayScales / 2 + scrollX / scaleWidth
        selectedPosition = if (remainder > scaleWidth / 2) {
            centerIndex + 1
        } else {
            centerIndex
        }
        Logger.e("TRACK_DELAY", "   03  selectedPosition    = $selectedPosition  ")
        if (lastSelectedPosition != selectedPosition) {
            onSelectCallback?.onSelect(selectedPosition)
            lastSelectedPosition = selectedPosition
        }
    }

    private inner class StateCheckRunnable : Runnable {
        /**
         * Reposts itself every 30 ms; onStop removes that post, ending the loop. Because
         * lastScrollX is stored after scrollTo, the next poll sees equal values and steps the snap
         * animation again.
         */
        override fun run() {
            adjustChildViewParams()
            stateCheckHandler.postDelayed(this, 30)
            if (scrollX >= 0) {
                if (lastScrollX == scrollX) {
                    if (autoScrolling) {
                        if (scroller.computeScrollOffset()) {
                            scrollTo(scroller.currX, 0)
                            Log.e("scrollX", "scrollX: ${scroller.currX}")
                        } else {
                            onStop()
                        }
                    } else {
                        if (!handleAutoScroll()) {
                            onStop()
                        }
                    }
                }
            }
            // After onStop isIdle is true, so lastScrollX stays at the 0 it was reset to.
            if (!isIdle) {
                lastScrollX = scrollX
            }
        }
    }

    private inner class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed at once so each registration builds the cells once, even though adding cells
            // causes further layouts.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            //初始化内容
            for (i in 0 until totalScales) {
                val parent = RelativeLayout(context)
                // Integer division drops leftover pixels, so displayScales cells may fall slightly
                // short of the view width.
                parent.layoutParams = LinearLayout.LayoutParams(width / displayScales, LinearLayout.LayoutParams.MATCH_PARENT)
                // 添加强度数字
                val textView = TextView(context)
                textView.isSingleLine = true
                textView.ellipsize = TextUtils.TruncateAt.END
                typeface?.let {
                    textView.setTypeface(it, Typeface.BOLD)
                }
                Log.e("format", " i = $i")
                textView.text = labelFormatter?.format(i) ?: "$i"
                textView.setTextColor(normalTextColor)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
                // Height is reserved for the selected text size so a growing label does not resize
                // the cell.
                val textParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (UiUtils.dp2px(selectedTextSize) * 1.2).toInt()
                )
                textParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.layoutParams = textParams
                parent.addView(textView)
                // 添加刻度
                val markerLayout = RelativeLayout(context)
                // Wrapper sized for the largest bar and bottom-aligned; the inner bar is centred
                // vertically, so height changes grow about the wrapper's middle.
                val markerParams = RelativeLayout.LayoutParams(
                    UiUtils.dp2px(selectedScaleWidth), (UiUtils.dp2px(selectedScaleHeight) * 1.3).toInt()
                )
                markerParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                markerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                markerLayout.layoutParams = markerParams
                val marker = View(context)
                marker.setBackgroundColor(normalTextColor)
                val markerParams1 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.dp2px(normalScaleHeight)
                )
                markerParams1.addRule(RelativeLayout.CENTER_VERTICAL)
                marker.layoutParams = markerParams1
                markerLayout.addView(marker)
                parent.addView(markerLayout)
                container.addView(parent)
            }
            // A pending selectPosition request wins; otherwise the selection is derived from the
            // current scroll offset.
            if (orderPosition >= 0) {
                doSelect(orderPosition)
                orderPosition = -1
            } else {
                val scaleWidth = width / displayScales
                val centerIndex = displayScales / 2 + scrollX / scaleWidth
                selectedPosition = centerIndex
                Logger.e("TRACK_DELAY", "   01  selectedPosition    = $selectedPosition  ")
                adjustChildViewParams()
            }
        }
    }

    /**
     * 按强度索引创建显示文本的接口
     */
    interface LabelFormatter {
        fun format(position: Int): String
    }

    /**
     * 在移动停止后的选择回调
     */
    interface OnSelectCallback {
        fun onSelect(position: Int)
    }
}
