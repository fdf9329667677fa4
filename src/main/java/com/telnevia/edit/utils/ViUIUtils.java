package com.telnevia.edit.utils;

import android.content.Context;

/**
 * dp to pixels for the time ruler and the editors' layouts.
 */
public class ViUIUtils {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
