/*
 * A horizontal scroller that also reports pinch gestures and can hand a drag over to the
 * RecyclerViews inside its content. Every touch goes to a ScaleGestureDetector, which sends scale
 * factors and their change since the pinch began to a ViOnScaleChangedListener. After each scroll,
 * it looks up two RecyclerViews by id inside its first child. Later, if an outside caller has set
 * the move flag, interception latches off and scrolling is disabled until the gesture ends.
 */
package com.telnevia.edit.customize.timescale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.edit.R;

public class ViScaleHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "ScaleHoriScroll";
    private ScaleGestureDetector scaleGestureDetector=null;
    /**
     * Change in scale factor since the pinch began, found from downScale (factor at start) and
     * moveScale (latest factor).
     */
    private float dScale=0;
    private float downScale=0,moveScale=0;
    private OnScrollStateChangeListener scrollStateChangeListener;
    private ViOnScaleChangedListener mScaleChangeListener;
    private View convertView;
    /**
     * Set only from outside through setMove. Together with a found RecyclerView, it switches
     * interception into the latched state.
     */
    private boolean isMove;
    private RecyclerView mRecyclerView;
    private RecyclerView recyclerviewClip;
    /**
     * True from the event that latches a drag until UP, CANCEL or the next DOWN.
     */
    private boolean lastPullAction = false;
    /**
     * Reset to true on each unlatched intercept, so a false set through setScrollable lasts only
     * until the next intercepted event.
     */
    private boolean isScrollable = true;


    public ViScaleHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public ViScaleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViScaleHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        this.scrollStateChangeListener = listener;
    }

    private void init(Context context){
        ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener=new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale=detector.getScaleFactor();
                Logger.d(TAG, "onScale:" + scale);
                moveScale=scale;
                // Example: with 1.0 recorded at start and a current factor of 1.2, dScale is 0.2
                // and the listener gets (1.2, 0.2).
                dScale=moveScale-downScale;
                if(mScaleChangeListener!=null){
                    mScaleChangeListener.onScaleChange(scale, dScale);
                }
                Logger.d(TAG, "dScale:" + dScale + "downScale:" + downScale + "moveScale:" + moveScale);
                System.out.println("------------------ scale ");
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                downScale=detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        scaleGestureDetector=new ScaleGestureDetector(context,onScaleGestureListener);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector gets every event before the scrollable check, so pinches are still reported
        // while scrolling is off.
        scaleGestureDetector.onTouchEvent(ev);
        if (isScrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollStateChangeListener != null) {
            this.scrollStateChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
        // The child and both RecyclerViews are looked up again on every scroll change. Until the
        // first scroll they stay null, so interception cannot latch before then.
        convertView = getChildAt(0);
        mRecyclerView = null;
        recyclerviewClip = null;
        if (convertView != null) {
           mRecyclerView = convertView.findViewById(R.id.recyclerview);
           recyclerviewClip = convertView.findViewById(R.id.recyclerviewClip);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has been latched, no event is intercepted until UP or CANCEL, which also
        // restores scrolling; a new DOWN always clears the latch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastPullAction = false;
        }
        if (lastPullAction) {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                lastPullAction = false;
                isScrollable = true;
            }
            return false;
        }
        // Returning false here lets the child views have the gesture. Because isScrollable is also
        // cleared, this view's own onTouchEvent returns false.
        if ((mRecyclerView != null && isMove) || (recyclerviewClip != null && isMove)) {
            lastPullAction = true;
            isScrollable = false;
            return false;
        }
        // Normal path: scrolling is enabled again and HorizontalScrollView decides whether to take
        // the drag.
        isScrollable = true;
        return super.onInterceptTouchEvent(ev);
    }
    public void setOnScaleChangeListener(ViOnScaleChangedListener scaleChangeListener) {
        this.mScaleChangeListener = scaleChangeListener;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }

    public interface OnScrollStateChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldscrollX, int oldscrollY);
    }
}
