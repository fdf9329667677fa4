/*
 * Mirror of the left handle: turns a horizontal drag on this image into step-by-step pixel deltas
 * sent to onRightListener. A start callback comes before them and an end callback after them.
 * Every event asks the parent not to intercept, and every event is consumed, so the whole gesture
 * stays with this view.
 */
package com.telnevia.edit.customize.mediaClip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ViRightImageView extends AppCompatImageView {
    private ViOnPullListener mPullListener;

    public ViRightImageView(Context context) {
        super(context);
    }

    public ViRightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViRightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw X of the last handled event. It is updated after each MOVE, so deltas never overlap.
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
                // Positive dx means the finger moved right since the previous event. Example: DOWN
                // at 300, MOVE to 290 reports -10.
                float dx = moveX - downX;
                if (mPullListener != null) {
                    mPullListener.onRightListener(dx);
                }
                downX = moveX;
                break;
            // Cancel and release both end the drag the same way, so the listener can finish its
            // work even when the gesture is taken away.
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
        // Consuming every action keeps MOVE and UP events coming to this handle after DOWN.
        return true;
    }

    public void setOnPullListener(ViOnPullListener pullListener) {
        this.mPullListener = pullListener;
    }
}
