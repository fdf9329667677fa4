/*
 * ViewPager that ignores swipes while scrollEnabled is false: it then neither intercepts nor
 * handles touches, so its children still receive them.
 */
package com.telnevia.edit.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (the album locks its tabs while selecting).
 */
public class ViNoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public ViNoScrollViewPager(Context context) {
        super(context);
    }

    public ViNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrosllEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the touch as unhandled, so it goes back to the parent; page
        // changes made in code are not affected.
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
