/*
 * Adds single-tap detection to a RelativeLayout. Each press starts a 300 ms delayed check, and
 * move events add up finger travel. OneClickCallBack fires only when one press happened in that
 * window with little movement.
 */
package com.telnevia.edit.customize;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ViSwichWorkRelativeLayout extends RelativeLayout {

    /**
     * The static Handler is shared by all instances, so the check's
     * removeCallbacksAndMessages(null) also cancels checks that other instances posted.
     */
    private static Handler mHandler = new Handler();

    public ViSwichWorkRelativeLayout(Context context) {
        super(context);
    }
    public ViSwichWorkRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViSwichWorkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float DownX,DownY,moveX,moveY;
    private int clickCount = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Counting presses lets the delayed check tell a lone tap from a second press
                // inside 300 ms. With a count of 2, no callback fires.
                clickCount++;
                DownX = ev.getX();
                DownY = ev.getY();
                moveX = 0;
                moveY = 0;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(clickCount == 1){
                            // The tap passes if movement on both axes stays under 10 px.
                            if((moveX < 10 && moveY < 10)&&myClickCallBack!=null){
                                myClickCallBack.oneClick();
                            }
                        }

                        mHandler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                },300);

                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is the summed path between events, so a 6 px wobble out and back counts
                // as 12 px and cancels the tap.
                moveX += Math.abs(ev.getX() - DownX);
                moveY += Math.abs(ev.getY() - DownY);

                DownX = ev.getX();
                DownY = ev.getY();

                break;
        }

        // Every event still reaches the normal dispatch, so child views receive touches whether or
        // not a tap is detected.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException from the layout's own handling reports the event as
            // unhandled.
            return false;
        }
    }

    private OneClickCallBack myClickCallBack;
    public void setOneClickCallBack(OneClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
    }
    public interface OneClickCallBack{
        void oneClick();
    };
}
