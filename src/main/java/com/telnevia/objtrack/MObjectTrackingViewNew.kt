/*
 * Overlay view where the user drags out a target box over the camera preview, and which then keeps
 * drawing that box in a colour chosen by status. A touch sequence runs from down (drawing) through
 * move to up; on up the box is normalized, enlarged to a minimum size and kept inside the view,
 * status switches to tracking, and OverlayListener.onTouchActionUp is called. After that, external
 * code moves the box through drawObject. Each redraw while tracking with the surface ready adds
 * the box to mQueue, and, when the MMKV follow flags are set, to mList and mSmartFollowList.
 * Consumers read these through the get methods, each of which returns null unless status is
 * tracking. Each collection is touched only inside a synchronized block on itself.
 */
package com.telnevia.objtrack

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.UiUtils

import com.telnevia.android.camera.CameraFragment
import com.telnevia.android.camera.widget.FaceObjectCavas
import com.telnevia.basic.util.getMMKV

import java.util.ArrayDeque
import kotlin.math.abs

class MObjectTrackingViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val TAG = MObjectTrackingViewNew::class.java.simpleName
    
    companion object {
        var enableCustomOverlay = false
        private const val COLOR_NORMAL = 0xFF00FF00.toInt()
        private const val COLOR_DRAWING = 0xFF00FFFF.toInt()
        private const val COLOR_WARNING = 0xFFFFFF00.toInt()
        private const val COLOR_ERROR = 0xFFFF0000.toInt()
        const val STATUS_NORMAL = 0
        const val STATUS_TRACKING = 1
        const val STATUS_DRAWING = 2
        const val STATUS_WARNING = 3
        const val STATUS_ERROR = 4
        /**
         * All four box coordinates set to -1 give zero width and height, so onDraw's under-50 px
         * check skips drawing; this is how "no box" is represented.
         */
        private const val DEFAULT_RECT_POINT = -1

        /**
         * onDraw enqueues tracking rectangles only while this flag is true; it is set outside this
         * view.
         */
        @JvmField
        @Volatile
        var isObjectTrackSurfaceReady = false
    }

    private var canDraw = true
    private var isIntercept = false
    private var isTouch = true
    /**
     * Gets a new Rect on every tracking redraw and is consumed oldest-first by getRect's poll.
     */
    private val mQueue : ArrayDeque<Rect> = ArrayDeque<Rect>()
    /**
     * Every entry is the same mlistRect instance, so a polled entry shows the latest drawn
     * coordinates, not those present when it was added.
     */
    private val mList : ArrayDeque<Rect> = ArrayDeque<Rect>()
    /**
     * getSmartFollowListRect reads the last element without removing it.
     */
    val mSmartFollowList : ArrayList<Rect> = ArrayList<Rect>()
    private val tempRect : Rect  = Rect()
    /**
     * start/end hold raw touch coordinates, while x1..y2 hold the normalized box that onDraw
     * paints.
     */
    private var startX = 0
    private var startY = 0
    private var endX = 0
    private var endY = 0
    private var x1 = 0
    private var y1 = 0
    private var x2 = 0
    private var y2 = 0
    /**
     * Time of the last accepted ACTION_UP; for 1500 ms after it, touches are passed to
     * View.onTouchEvent.
     */
    private var lastTime : Long = 0
    var isJoyMove = false
    private var mlistRect : Rect  = Rect()

    private var camera_mode = 0
    private var disStartX = 0
    private var disStartY = 0
    private var disEndX = 0
    private var disEndY = 0
    private var isNeedSave = false
    private var mSmartFollowlistRect : Rect  = Rect()

    private  val paint: Paint = Paint().apply {
        strokeWidth = UiUtils.dp2px(2f).toFloat()
        color = COLOR_NORMAL
        style = Paint.Style.STROKE
    }

    private var curDrawColor = COLOR_NORMAL

    private var viewW = 0
    private var viewH = 0
    /**
     * Both sizes are 40 dp converted to pixels in init.
     */
    private var rectDefaultWidth = 0//画笔矩形默认边长
    private var rectMinWidth = 0//画笔矩形边最小边长
    init {
        rectDefaultWidth = UiUtils.dp2px(40f)
        rectMinWidth = UiUtils.dp2px(40f)
    }

    /**
     * Removes and returns the oldest queued box, or null if status is not tracking or the queue is
     * empty.
     */
    fun getRect(): Rect? {
        if(status != STATUS_TRACKING) {
            return null
        }
        synchronized(mQueue) {
            if(mQueue.size <= 0) {
                return null
            }
            val mRect = mQueue.poll()
            Logger.e("9999857857857", "mQueue *888   " + mRect?.left + "  "  + mRect?.right + " "
                 + mRect?.top + "  " + mRect?.bottom +" ")
            return mRect
        }
    }

    fun getListRect(): Rect? {
        if(status != STATUS_TRACKING) {
            return null
        }
        synchronized(mList) {
            if(mList.size <= 0) {
                return null
            }
            val mRect = mList.poll()
            Logger.e("清除框999999999999999999", " 智能跟随33333333 mlistRect: $mRect")
            return mRect
        }
    }

    fun getSmartFollowListRect(): Rect? {
        if(status != STATUS_TRACKING) {
            return null
        }
        synchronized(mSmartFollowList) {
            if(mSmartFollowList.size <= 0) {
                return null
            }
            val mRect = mSmartFollowList[mSmartFollowList.size - 1]
            Logger.e("9999857857857", "mList +999  " + mRect.left + "  "  + mRect.right + " "
                    + mRect.top + "  " + mRect.bottom +" ")
            return mRect
        }
    }

    /**
     * Setting the same value does nothing. Tracking is accepted only from drawing or warning; for
     * example, NORMAL to TRACKING is ignored and status stays NORMAL. An unknown value is still
     * stored, with the normal colour. The colour is applied before the field changes, but no
     * redraw is requested here.
     */
    var status = STATUS_NORMAL
        set(status) {
            if (field != status) {
                // 只能从绘制或警告状态进入跟踪状态
                if (status == STATUS_TRACKING && field != STATUS_WARNING && field != STATUS_DRAWING) {
                    return
                }
                var targetColor = COLOR_NORMAL
                when (status) {
                    STATUS_NORMAL, STATUS_TRACKING -> targetColor = COLOR_NORMAL
                    STATUS_WARNING -> targetColor = COLOR_WARNING
                    STATUS_ERROR -> targetColor = COLOR_ERROR
                    STATUS_DRAWING -> targetColor = COLOR_DRAWING
                    else -> {
                    }
                }
                changeDrawColor(targetColor)
                field = status
            }
        }

    var callback: CameraFragment? = null
    private var listener: OverlayListener? = null
    private var objectTrackViewCallback: ObjectTrackViewCallback? = null
    fun setOverlayListener(listener: OverlayListener) {
        this.listener = listener
    }

    fun setObjectTrackViewCallback(objectTrackViewCallback: ObjectTrackViewCallback) {
        this.objectTrackViewCallback = objectTrackViewCallback
    }

    /**
     * Stores start/end coordinates and marks isNeedSave; postInvalidate lets this be called off
     * the UI thread. When camera_mode is 3, touch handling is switched on.
     */
    fun refreshTrackerRect(x1: Int, y1: Int, x2: Int, y2: Int) {
        if (camera_mode == 3) {
            isTouch = true
        }
        this.startX = x1
        this.startY = y1
        this.endX = x2
        this.endY = y2
        isNeedSave = true
        postInvalidate()
    }

    /**
     * Sets status to NORMAL and empties mQueue; mList and mSmartFollowList are left untouched.
     */
    fun cleanTrackerRect() {
        this.x1 = DEFAULT_RECT_POINT
        this.startX = DEFAULT_RECT_POINT
        this.y1 = DEFAULT_RECT_POINT
        this.startY = DEFAULT_RECT_POINT
        this.x2 = DEFAULT_RECT_POINT
        this.endX = DEFAULT_RECT_POINT
        this.endY = DEFAULT_RECT_POINT
        isNeedSave = false
        Logger.e("5645155411544996933333", "999999999999999999999999    进来了这里.....  设置为0")
        status = STATUS_NORMAL
        postInvalidate()
        synchronized(mQueue){
            mQueue.clear()
        }
    }

    fun cleanQueue(){
        synchronized(mQueue){
            mQueue.clear()
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //根据接收到的手势来绘制目标矩形
        if(System.currentTimeMillis() - lastTime < 1500) {
            return super.onTouchEvent(event)
        }
        Logger.e("545845856658452656"," MObjectTrackingViewNew           onTouchEvent    ！！！ ")
        // Down always enters drawing state, which makes the later switch to tracking allowed. It
        // also drops stale tracking boxes and resets the box so nothing shows until the first
        // move.
        if(event.action == MotionEvent.ACTION_DOWN) {
            status = STATUS_DRAWING
            synchronized(mQueue) {
                mQueue.clear()
            }
            Logger.e("545845856658452656", "MObjectTrackingViewNew onTouchEvent  ACTION_DOWN 999999999999999999999999" )
            endX = event.x.toInt()
            startX = endX
            endY = event.y.toInt()
            startY = endY
            resetObjectRect()
            invalidate()
            return true
        }
        else if (event.action == MotionEvent.ACTION_MOVE) {
            Logger.e("545845856658452656", "onTouchEvent  ACTION_MOVE 999999999999999999999999" )
            status = STATUS_DRAWING
            endX = event.x.toInt()
            endY = event.y.toInt()
            // Min/max keep the box valid for any drag direction. Example: start (300,200) and
            // finger at (100,250) give x1=100, x2=300, y1=200, y2=250.
            x1 = endX.coerceAtMost(startX)
            x2 = endX.coerceAtLeast(startX)
            y1 = endY.coerceAtMost(startY)
            y2 = endY.coerceAtLeast(startY)
            invalidate()
            return true
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            Logger.e("545845856658452656", "onTouchEvent  ACTION_UP 999999999999999999999999" )
            endX = event.x.toInt()
            endY = event.y.toInt()
            // A horizontal drag under 100 px counts as a tap. It returns false, leaves status at
            // drawing and does not update lastTime.
            if(abs(endX - startX) < 100) {
                Logger.e("545845856658452656", " 点击             ！！！ ")
                return false
            }
            x1 = endX.coerceAtMost(startX)
            x2 = endX.coerceAtLeast(startX)
            y1 = endY.coerceAtMost(startY)
            y2 = endY.coerceAtLeast(startY)
            var rectW = x2 - x1
            var rectH = y2 - y1
            // A side shorter than rectDefaultWidth is regrown around its midpoint. Example: with
            // rectDefaultWidth 120, x1=200 and x2=300 have midpoint 250 and become 190 and 310.
            // Because of shr 1, an odd default yields one pixel less.
            if (rectW < rectDefaultWidth) {
                val xMid = (x1 + x2) shr 1
                x1 = xMid - (rectDefaultWidth shr 1)
                x2 = xMid + (rectDefaultWidth shr 1)
                Logger.e("MObjectTrackingViewNew ", "x1= $x1 , x2 = $x2")
                rectW = x2 - x1
            }
            if (rectH < rectDefaultWidth) {
                val yMid = (y1 + y2) shr 1
                y1 = yMid - (rectDefaultWidth shr 1)
                y2 = yMid + (rectDefaultWidth shr 1)
                Logger.e("MObjectTrackingViewNew ", "y1= $y1 , y2 = $y2")
                rectH = y2 - y1
            }
            // These shifts move the box back inside the view while keeping its width and height.
            if (x1 < 0) {
                x1 = 0
                x2 = rectW
            }
            if (x2 > width) {
                x2 = width
                x1 = x2 - rectW
            }
            if (y1 < 0) {
                y1 = 0
                y2 = rectH
            }
            if (y2 > height) {
                y2 = height
                y1 = y2 - rectH
            }
            // The listener receives left, top, width and height rather than right and bottom.
            status = STATUS_TRACKING
            Logger.e("5645155411544996933333", " 888888888888888888888888  $status")
            invalidate()
            listener?.onTouchActionUp(x1, y1, rectW, rectH)
            lastTime = System.currentTimeMillis()
            return true
        }
        return true
    }

    fun setFaceObjectCall(fragment: CameraFragment) {
        callback = fragment
    }

    var count = 0

    /**
     * Skips drawing when either side is under 50 px, which also covers the reset state. Every
     * tracking redraw adds one entry to each active queue, so the number of entries follows the
     * number of redraws.
     */
    override fun onDraw(canvas: Canvas) {
        Logger.e("清除框88888888888", " onDraw之前  x1 = $x1 , y1  = $y1 , x2 = $x2 , y2 = $y2" +
                "  ,--- status = $status")
        if(abs(x1 - x2) < 50 || abs(y1 - y2) < 50){
            return
        }
        canvas.drawRect(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat(), paint)
        if (status== STATUS_TRACKING && isObjectTrackSurfaceReady) {
            val rect = Rect(x1, y1, x2, y2)
            synchronized(mQueue) { mQueue.add(rect) }
            if(getMMKV().decodeBool("mmkv_camera_smart_follow", false)
                || getMMKV().decodeBool("mmkv_camera_head_track_follow", false)) {
                mlistRect.apply {  left = x1 ; right= x2 ; top = y1 ; bottom =  y2 }
                Logger.e("调试测试" ," mSmartFollowListonDraw  left = ${mlistRect.left} , right  = " +
                        "${mlistRect.right} , top = ${mlistRect.top} , bottom = ${mlistRect.bottom}" +
                        "  ,--- status = $status")
                Logger.e("888888561511115265261161651", " 智能跟随44444444 mlistRect: $mlistRect")
                Logger.e("清除框", " 智能跟随44444444 mlistRect: $mlistRect")
                synchronized(mList) { mList.add(mlistRect) }
                Logger.e("手势识别2222222222", " MObjectTrackingViewNew 里面 判断是否移动的值为 = ${isJoyMove}  " )
                if(isJoyMove) {
                    mSmartFollowlistRect.apply {  left = x1 ; right= x2 ; top = y1 ; bottom =  y2 }
                    synchronized(mSmartFollowList) { mSmartFollowList.add(mSmartFollowlistRect) }
                }
            }

        }
        Logger.e("清除框", "   777777777777777777777777777777777777777  ******       status ===      "
                + status  + "   ")
        // Each redraw in warning state increments count; once count passes 100, every further
        // warning redraw asks the callback to close the object overlay. count is not reset in this
        // class.
        if(status == STATUS_WARNING){
            if (count > 100) {
                Logger.e("5645155411544996933333", "   000000000000000000         " +
                        "count > 100      " + count + "   ")
                callback?.close(FaceObjectCavas.TYPE_OBJECT)
            }
            Logger.e("清除框", "   777777777777777777777777777777777777777         " +
                    "count ===      " + count + "   ")
            count += 1
        }
    }

    /**
     * Moves the box only in tracking, warning or error state, storing the corners as min/max. The
     * redraw then feeds the queues when tracking.
     */
    fun drawObject(x1: Int, y1: Int, x2: Int, y2: Int, statu: Int) {
        Logger.e("清除框","drawObject 之前 x1 = $x1 , y1  = $y1 , x2 = $x2 , y2 = $y2" +
                "  status = $status")
        if(status == STATUS_TRACKING || status == STATUS_WARNING || status == STATUS_ERROR){
            this.x1 = x1.coerceAtMost(x2)
            this.y1 = y1.coerceAtMost(y2)
            this.x2 = x1.coerceAtLeast(x2)
            this.y2 = y1.coerceAtLeast(y2)
            postInvalidate()
        }
        Logger.e("清除框", "drawObject 之后 x1 = $x1 , y1  = $y1 , x2 = $x2 , y2 = $y2  " +
                "status = $status")
    }

    private fun resetObjectRect(){
        x1 = DEFAULT_RECT_POINT
        y1 = DEFAULT_RECT_POINT
        x2 = DEFAULT_RECT_POINT
        y2 = DEFAULT_RECT_POINT
    }

    /**
     * Resets only the drawn box; status and queues stay as they are.
     */
    fun clear(){
        resetObjectRect()
        invalidate()
    }

    fun updateDraw() {
        invalidate()
    }
    /**
     * 是否拦截屏幕触摸事件
     *
     * @param intercept
     */
    fun setInterceptTouch(intercept: Boolean) {
        this.isIntercept = intercept
    }

    /**
     * Within this view, only onTouchActionUp is called.
     */
    interface OverlayListener {
        /**
         * 画框
         *
         * @param canvas 画布
         * @param rect   框的范围
         * @param lost 是否跟丢
         */
        fun onDraw(canvas: Canvas, rect: Rect, lost: Boolean)

        /**
         * touch
         *
         * @param mLeft
         * @param mTop
         * @param mRectWidth
         * @param mRectHeight
         */
        fun onTouchActionUp(mLeft: Int, mTop: Int, mRectWidth: Int, mRectHeight: Int)

        /**
         * 开始准备touch
         */
        fun onTouchActionDown()
    }

    /**
     * Skips the update when the colour is unchanged. The new paint colour shows on the next draw,
     * because this method does not invalidate the view.
     */
    private fun changeDrawColor(color: Int){
        if(curDrawColor != color){
            Logger.d(TAG , "changeDrawColor " + color)
            paint.setColor(color)
            curDrawColor = color
        }
    }

}
