package com.telnevia.android.camera.screenshot

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * Drags the floating window: each move shifts the window's layout params by the distance the
 * finger travelled and hands them back to the window manager.
 */
class ItemViewTouchListener(
    private val wl: WindowManager.LayoutParams,
    private val windowManager: WindowManager
) : View.OnTouchListener {
    private var x = 0
    private var y = 0

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                x = motionEvent.rawX.toInt()
                y = motionEvent.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val nowX = motionEvent.rawX.toInt()
                val nowY = motionEvent.rawY.toInt()
                wl.x += nowX - x
                wl.y += nowY - y
                x = nowX
                y = nowY
                windowManager.updateViewLayout(view, wl)
            }
        }
        // false lets the tap still reach the image's click listener.
        return false
    }
}
