/*
 * Turns a horizontal finger drag on this image into incremental pixel deltas for a
 * ViOnPullListener, with a start callback on the first touch and an end callback on release or
 * cancel. The view takes every event of the gesture and asks its parent not to intercept on each
 * one, so an enclosing scroller cannot take the drag away.
 */
package com.telnevia.edit.customize.mediaClip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ViLeftImageView extends AppCompatImageView {
    private ViOnPullListener mPullListener;

    public ViLeftImageView(Context context) {
        super(context);
    }

    public ViLeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViLeftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen X of the previous event. It is set on DOWN and moved forward after each MOVE, so
     * each reported delta covers only the last step.
     */
    float downX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getRawX();
                if (mPullListener != null) {
                    mPullListener.onMoveStartListener();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float moveX = event.getRawX();
                // Example: DOWN at 100, then MOVE to 104, then MOVE to 110 reports 4 and then 6,
                // which add up to the whole 10-pixel drag. Raw coordinates keep the delta from
                // depending on where the view sits, even if the listener moves it.
                float dx = moveX - downX;
                if (mPullListener != null) {
                    mPullListener.onLeftListener(dx);
                }
                downX = moveX;
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mPullListener != null) {
                    mPullListener.onMoveOverListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mPullListener != null) {
                    mPullListener.onMoveOverListener();
                }
                break;

        }
        // Returning true for every action, including ones not handled above, keeps the rest of the
        // gesture coming to this view.
        return true;
    }
    public void setOnPullListener(ViOnPullListener pullListener) {
        this.mPullListener = pullListener;
    }
}
