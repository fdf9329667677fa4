/*
 * Keeps a single child view mostly below this layout's top and slides it up or back by scrolling
 * the layout's own content. The strip height comes from the handler_height attribute or from
 * setVisibilityHeight. onMeasure turns that height into the offset movedMaxDis, and onLayout
 * places the child that far down. show and hide start a Scroller animation, which computeScroll
 * advances each frame with scrollTo.
 */
package com.telnevia.edit.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.telnevia.edit.R;

public class ViSlideBottomLayout extends LinearLayout {
    private Scroller mScroller;
    public ViSlideBottomLayout(Context context) {
        super(context);
    }

    public ViSlideBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ViSlideBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }
    private float visibilityHeight;
    private View childView;

    public void setVisibilityHeight(float VisibilityHeight) {
        this.visibilityHeight = VisibilityHeight;
    }

    private void initAttrs(Context context, AttributeSet set) {
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.SlideBottomLayout);
        // A missing attribute yields 0, which pushes the child down by its whole measured height.
        visibilityHeight = ta.getDimension(R.styleable.SlideBottomLayout_handler_height, 0);
        ta.recycle();

        initConfig(context);
    }

    private void initConfig(Context context) {
        if (mScroller == null) {
            mScroller = new Scroller(context);
        }
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation must leave exactly one child, because measuring, layout and scrolling all act
        // on childView.
        if (getChildCount() == 0 || getChildAt(0) == null) {
            throw new RuntimeException("there have no child-View in the SlideBottomLayout\uff01");
        }
        if (getChildCount() > 1) {
            throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");
        }
        childView = getChildAt(0);
    }

    private int movedMaxDis;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 600 px child with a 150 px strip gives 450, so the child's top edge is laid
        // out 450 px below this layout's top.
        movedMaxDis = (int) (childView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This replaces the position LinearLayout just gave the child, so it must run after
        // super.onLayout or it would be overwritten.
        childView.layout(0, movedMaxDis, childView.getMeasuredWidth(), movedMaxDis + childView.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller == null) {
            mScroller = new Scroller(getContext());
        }

        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
    public void show(int y_to){
        scroll2TopImmediate(y_to);
    }
    public void hide(){
        scroll2BottomImmediate();
    }
    public void scroll2TopImmediate(int y_to) {
        // The distance is measured from the current scroll, so the animation ends with scrollY
        // equal to y_to. A positive y_to moves the child up into view, and hide returns scrollY to
        // 0.
        mScroller.startScroll(0, getScrollY(),0, y_to - getScrollY());
        invalidate();
        arriveTop = true;
    }

    public void scroll2BottomImmediate() {
        mScroller.startScroll(0, getScrollY(),0, -getScrollY());
        postInvalidate();
        arriveTop = false;
    }
    private boolean arriveTop = false;
}
