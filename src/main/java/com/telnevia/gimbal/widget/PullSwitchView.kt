package com.telnevia.gimbal.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * Vertical pull-to-switch container with two full-size pages: the first child is the upper page
 * (shown when unfolded, e.g. the scan page), the second child the lower page (shown when folded,
 * e.g. the connected page). Pulling down unfolds, pushing up folds, unless the view under the
 * finger can still scroll that way. Offset 0 = folded, 1 = unfolded; every change is reported.
 */
class PullSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    interface OnScrollListener {
        /**
         * @param offsetPersent  0 (folded) .. 1 (unfolded)
         * @param offsetDistance pulled distance in px, 0 .. height
         */
        fun onScroll(offsetPersent: Float, offsetDistance: Int)
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity * 4
    private var listener: OnScrollListener? = null
    private var animator: ValueAnimator? = null
    private var velocityTracker: VelocityTracker? = null
    private var downX = 0f
    private var downY = 0f
    private var lastY = 0f
    private var dragging = false

    /**
     * The settled (or targeted) state. Before layout it is applied on the first size change.
     */
    var isUnfolded = false
        private set

    fun setOnScrollListener(l: OnScrollListener) {
        listener = l
    }

    /**
     * Shows the lower (connected) page.
     */
    fun fold(smoothScroll: Boolean) {
        isUnfolded = false
        scrollToState(smoothScroll)
    }

    /**
     * Shows the upper (scan) page.
     */
    fun unfold(smoothScroll: Boolean) {
        isUnfolded = true
        scrollToState(smoothScroll)
    }

    private fun targetScrollY() = if (isUnfolded) 0 else height

    private fun scrollToState(smooth: Boolean) {
        animator?.cancel()
        val target = targetScrollY()
        if (!smooth || height == 0 || scrollY == target) {
            scrollTo(0, target)
            notifyScroll()
            return
        }
        animator = ValueAnimator.ofInt(scrollY, target).apply {
            duration = 300
            addUpdateListener { scrollTo(0, it.animatedValue as Int) }
            start()
        }
    }

    private fun notifyScroll() {
        val h = height
        if (h == 0) return
        val distance = h - scrollY
        listener?.onScroll(distance.toFloat() / h, distance)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        notifyScroll()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val h = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)
        val ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        val hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(ws, hs)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        // Pages are stacked: child i starts i page heights down.
        for (i in 0 until childCount) {
            getChildAt(i).layout(0, i * h, w, (i + 1) * h)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // First layout or rotation: jump to the current state.
        animator?.cancel()
        scrollTo(0, targetScrollY())
        notifyScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastY = ev.y
                dragging = animator?.isRunning == true
                if (dragging) animator?.cancel()
            }
            MotionEvent.ACTION_MOVE -> if (!dragging) {
                val dy = ev.y - downY
                if (abs(dy) > touchSlop && abs(dy) > abs(ev.x - downX)) {
                    val dir = if (dy > 0) -1 else 1
                    val canMove = if (dy > 0) scrollY > 0 else scrollY < height
                    if (canMove && !canChildScroll(this, ev.x + scrollX, ev.y + scrollY, dir)) {
                        dragging = true
                        lastY = ev.y
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.cancel()
                lastY = ev.y
                dragging = true
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                val y = (scrollY - (ev.y - lastY)).toInt().coerceIn(0, height)
                lastY = ev.y
                scrollTo(0, y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker!!.computeCurrentVelocity(1000)
                val vy = velocityTracker!!.yVelocity
                velocityTracker!!.recycle()
                velocityTracker = null
                dragging = false
                // A fling decides the direction; otherwise the nearer page wins.
                isUnfolded = when {
                    vy > minFlingVelocity -> true
                    vy < -minFlingVelocity -> false
                    else -> scrollY < height / 2
                }
                scrollToState(true)
            }
        }
        return true
    }

    /**
     * Whether a descendant at (x, y) (in [parent]'s content coordinates) can scroll in [dir].
     */
    private fun canChildScroll(parent: ViewGroup, x: Float, y: Float, dir: Int): Boolean {
        for (i in parent.childCount - 1 downTo 0) {
            val c = parent.getChildAt(i)
            if (c.visibility != View.VISIBLE || x < c.left || x >= c.right || y < c.top || y >= c.bottom) continue
            if (c.canScrollVertically(dir)) return true
            if (c is ViewGroup && canChildScroll(c, x - c.left + c.scrollX, y - c.top + c.scrollY, dir)) return true
        }
        return false
    }
}
