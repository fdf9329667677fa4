package com.telnevia.android.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 参数调节面板：a vertical container for the parameter tabs and their value picker
 * (view_params_adjust). It stands in controlerview_layout, which no code inflates.
 */
public class ParamsAdjustView extends LinearLayout {

    public ParamsAdjustView(Context context) {
        this(context, null);
    }

    public ParamsAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
