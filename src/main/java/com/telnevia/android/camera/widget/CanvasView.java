/*
 * Draws a focus ring on a transparent view: a 5-pixel stroked circle of radius `circle`, centred
 * at (x, y). The ring is white when focusing starts, green when it completes and red when it
 * fails. The setFocus_ methods and clearCanvas set mStatus and invalidate, and onDraw picks the
 * colour from mStatus. setSize only moves the centre. Touches are logged and then passed to the
 * base View.
 */
package com.telnevia.android.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.wandersnail.commons.util.Logger;

public class CanvasView extends View {

    /**
     * Ring radius in pixels; nothing in this class changes it.
     */
    float circle = 100f;
    int x;
    int y;
    Canvas canvas;
    boolean isClear;
    private View.OnTouchListener listener;
    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    int FOCUS_START = 0;
    int FOCUS_COMPLETE = 1;
    int FOCUS_ERROR = 2;
    int CLEAR = -1;
    /**
     * Starts at -2, which matches no state, so the view stays blank until a setter runs.
     */
    int mStatus = CLEAR - 1;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    int round = 200;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        Paint  paint  = new Paint();
        canvas.drawColor(Color.TRANSPARENT);
        // The three branches differ only in colour. CLEAR (-1) and the initial -2 fall through all
        // of them, which leaves the view transparent.
        if(mStatus == FOCUS_START){
            paint.setStrokeWidth(5f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x,y,circle,paint);
        }

        if(mStatus == FOCUS_COMPLETE){
            paint.setStrokeWidth(5f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(x,y,circle,paint);
        }

        if(mStatus == FOCUS_ERROR){

            paint.setStrokeWidth(5f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            canvas.drawCircle(x,y,circle,paint);
        }




    }
    private void clear(Paint paint, Canvas canvas) {

        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(x,y,circle,paint);

    }


    /**
     * Sets the ring's centre, not a size, and does not invalidate, so call it before a setFocus_
     * method for the new position to appear.
     */
    public void setSize( int x, int y){
        this.x = x;
        this.y = y;
    }

    /**
     * onDraw does not read isClear; what hides the ring is mStatus = CLEAR, which matches no
     * branch there.
     */
    public void clearCanvas() {
        isClear = true;
        mStatus =  CLEAR;
        invalidate();
    }

    public void setFocus_start() {
        mStatus =  FOCUS_START;
        invalidate();
    }

    public void setFocus_complete() {
        mStatus =  FOCUS_COMPLETE;
        invalidate();
    }

    public void setFocus_error() {
        mStatus =  FOCUS_ERROR;
        invalidate();
    }



    float touchFaceX = 0;
    float touchFaceY = 0;
    boolean isTrack = false;
    private RectF clickedFaceRegion = new RectF();
    private Matrix mMatrix = new Matrix();
    private RectF mRect = new RectF();
    public void touchFaceId(MotionEvent event ) {
        isTrack = true;
        touchFaceX = event.getX();
        touchFaceY = event.getY();
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs every event and then returns the base View's result, so this view adds no touch
        // behaviour of its own.
        Logger.e("545845856658452656",  "    CanvasView       onTouchEvent    ！！！ ");

        return super.onTouchEvent(event);
    }
}
