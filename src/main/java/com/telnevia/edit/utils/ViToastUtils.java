package com.telnevia.edit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the editors.
 */
public class ViToastUtils {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
