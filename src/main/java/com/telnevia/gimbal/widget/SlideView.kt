package com.telnevia.gimbal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * Horizontal roll slider: a track with a thumb that follows the finger and springs back to the
 * centre on release. The listener gets the thumb's signed offset from the centre, scaled so that
 * the track ends give ±width (the caller uses the width as full scale); 0 on release.
 */
class SlideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x66FFFFFF
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var listener: ((Int) -> Unit)? = null
    private var thumbOffset = 0f
    private var lastValue = 0

    fun setOnScrollChangedListener(l: (Int) -> Unit) {
        listener = l
    }

    private fun thumbRadius() = min(height / 2f, width / 8f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        val r = thumbRadius()
        trackPaint.strokeWidth = r / 3
        canvas.drawLine(r, cy, width - r, cy, trackPaint)
        canvas.drawCircle(width / 2f + thumbOffset, cy, r, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                val half = width / 2f - thumbRadius()
                thumbOffset = (event.x - width / 2f).coerceIn(-half, half)
                report(if (half <= 0) 0 else (thumbOffset / half * width).toInt())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                thumbOffset = 0f
                report(0)
            }
        }
        invalidate()
        return true
    }

    private fun report(value: Int) {
        if (value != lastValue) {
            lastValue = value
            listener?.invoke(value)
        }
    }
}
