/*
 * Wraps a ViewPager so that a short, nearly still tap is reported through OneClickCallBack while
 * swipes keep working. dispatchTouchEvent records each press, adds up finger travel and posts a
 * check that runs 300 ms later. The check fires the callback only if that press was the only one
 * in the window. Exceptions from the pager's own touch handling are caught so they do not reach
 * the caller.
 */
package com.telnevia.edit.customize;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.telnevia.edit.utils.ViLogUtils;

public class ViSwichMedieViewPager extends ViewPager {

    /**
     * Being static, every instance posts to this one Handler, so the
     * removeCallbacksAndMessages(null) in the check clears pending checks from all instances.
     */
    private static Handler mHandler = new Handler();

    public ViSwichMedieViewPager(Context context) {
        super(context);
    }
    public ViSwichMedieViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float DownX,DownY,moveX,moveY;
    private int clickCount = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                clickCount++;
                DownX = ev.getX();
                DownY = ev.getY();
                moveX = 0;
                moveY = 0;
                try {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // A second press within 300 ms raises the count to 2. The first check
                            // then fires nothing and removes the second check.
                            if(clickCount == 1){
                                // Fires when both axes moved less than 10 px in total.
                                if((moveX < 10 && moveY < 10)&&myClickCallBack!=null){
                                    myClickCallBack.oneClick();
                                }
                            }

                            mHandler.removeCallbacksAndMessages(null);
                            clickCount = 0;
                        }
                    },300);
                }catch (Exception e){
                    ViLogUtils.e("e.toString():"+e.toString());
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // This sums the path length between successive events, not the net displacement:
                // moving 6 px right and 6 px back gives 12 and blocks the tap.
                moveX += Math.abs(ev.getX() - DownX);
                moveY += Math.abs(ev.getY() - DownY);

                DownX = ev.getX();
                DownY = ev.getY();

                break;
        }

        try {
            // Any exception from the pager's dispatch is swallowed and the event is reported as
            // consumed.
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){

        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException here marks the event as unhandled instead of
            // propagating.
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
