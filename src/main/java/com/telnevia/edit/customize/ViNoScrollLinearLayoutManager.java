/*
 * Layout manager that reports no scrolling in either direction while scrollEnabled is false. When
 * the flag is true it defers to LinearLayoutManager, which scrolls only along its orientation.
 */
package com.telnevia.edit.customize;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off.
 */
public class ViNoScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ViNoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ViNoScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Only the scroll checks read the flag, so flipping it leaves the layout and the current
     * position as they are.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
