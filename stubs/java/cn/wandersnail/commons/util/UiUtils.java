// Stand-in for cn.wandersnail commons-android (not served): dp conversion and screen/status bar sizes from display metrics,
// written from the app's calls.
package cn.wandersnail.commons.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.wandersnail.commons.base.AppHolder;

public final class UiUtils {
    /** The activity a (possibly wrapped) context belongs to, or null. */
    public static android.app.Activity getActivityByContext(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private UiUtils() {
    }

    private static Resources resources() {
        Context context = AppHolder.getInstance().getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    /** Sets the typeface loaded from the asset path (e.g. "font/X.otf"); leaves the view unchanged if it cannot be loaded. */
    public static void setFont(android.widget.TextView view, String assetPath) {
        if (view == null || assetPath == null) {
            return;
        }
        try {
            view.setTypeface(android.graphics.Typeface.createFromAsset(view.getContext().getAssets(), assetPath));
        } catch (RuntimeException ignored) {
            // missing or unreadable font asset
        }
    }

    /** dp to px, rounded. */
    public static int dp2px(float dpValue) {
        return Math.round(dp2pxF(dpValue));
    }

    public static float dp2pxF(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics());
    }

    /** Current display width in px (follows orientation). */
    public static int getDisplayScreenWidth() {
        return metrics().widthPixels;
    }

    /** Current display height in px (follows orientation). */
    public static int getDisplayScreenHeight() {
        return metrics().heightPixels;
    }

    /** Height of the system status bar in px, 0 if unknown. */
    public static int getStatusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id == 0) {
            id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            return id == 0 ? 0 : Resources.getSystem().getDimensionPixelSize(id);
        }
        return res.getDimensionPixelSize(id);
    }
}
