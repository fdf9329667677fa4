/*
 * Takes every touch gesture and forwards each event by hand to a CanvasView and an
 * MObjectTrackingViewNew found among its children, whether inflated or added through the two
 * overridden addView calls. The canvas gets every event. The tracking view gets events only while
 * the gesture stays single-pointer, then one ACTION_CANCEL copy when more pointers appear.
 */
package com.telnevia.android.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.wandersnail.commons.util.Logger

import com.telnevia.objtrack.MObjectTrackingViewNew

/**
 * 触摸view的包裹容器
 * 注：触摸事件由该容器拦截，再分发给内部的CanvasView和MObjectTrackingViewNew
 */
class TouchViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var canvasView: CanvasView? = null
    var mObjectTrackingViewNew: MObjectTrackingViewNew? = null

    private var startX = 0
    private var startY = 0
    private var endX = 0
    private var endY = 0
    private var pointerCount = 0

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 拦截所有事件，由dispatchTouchEvent统一分发
        Logger.e("545845856658452656", "TouchViewContainer  点击       onInterceptTouchEvent      ！！！ ")
        // With true, the framework's dispatch sends events to this container's own onTouchEvent,
        // so children receive them only through the explicit calls in dispatchTouchEvent.
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The string template calls super.dispatchTouchEvent on every event, so deleting this log
        // line also drops that dispatch.
        Logger.e("545845856658452656", "TouchViewContainer    super.dispatchTouchEvent(ev)  = ${super.dispatchTouchEvent(ev)}")
        val wasSingle = pointerCount <= 1
        // DOWN always refreshes the count, but MOVE does so only while it is single, so once the
        // count reaches 2 it holds through later moves and the UP until the next DOWN.
        if(ev != null && ((ev.action == MotionEvent.ACTION_MOVE && pointerCount <= 1) ||  (ev.action == MotionEvent.ACTION_DOWN))){
            Logger.e("545845856658452656","TouchViewContainer    dispatchTouchEvent  ${ev.pointerCount}")
            pointerCount = ev.pointerCount
        }
        canvasView?.dispatchTouchEvent(ev)

        Logger.e("545845856658452656", "TouchViewContainer    pointerCount = $pointerCount")
        // 多指操作时不再分发给目标跟踪view
        if(pointerCount <= 1){
            mObjectTrackingViewNew?.dispatchTouchEvent(ev)
        } else if (wasSingle && ev != null) {
            val cancel = MotionEvent.obtain(ev)
            cancel.action = MotionEvent.ACTION_CANCEL
            mObjectTrackingViewNew?.dispatchTouchEvent(cancel)
            cancel.recycle()
        }

        return true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val count = childCount
        for (i in 0 until count) {
            setView(getChildAt(i))
        }
        Logger.e("545845856658452656", "TouchViewContainer  canvasView = ${canvasView}       mObjectTrackingViewNew = ${mObjectTrackingViewNew}")
    }

    override fun addView(child: View?) {
        super.addView(child)
        setView(child)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        setView(child)
    }

    /**
     * If several children match the same type, the last one passed here wins.
     */
    private fun setView(child: View?) {
        if (child is CanvasView) {
            canvasView = child
        } else if (child is MObjectTrackingViewNew) {
            mObjectTrackingViewNew = child
        }
    }
}
