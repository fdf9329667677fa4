/*
 * Overrides measuring so the live window always takes the full screen width and a 16:9 height,
 * whatever size the parent layout offers.
 */
package com.telnevia.edit.mssdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meicam.sdk.NvsLiveWindow;

/*
 * Live window sized to the screen width with a 16:9 aspect ratio.
 */
public class LiveWindow extends NvsLiveWindow {

    public LiveWindow(Context context) {
        super(context);
    }

    public LiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures first; its result is then replaced by the computed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int w = metrics.widthPixels;
        // Integer division truncates, so a 1080-pixel-wide screen gives 1080*9/16 = 607 pixels of
        // height.
        setMeasuredDimension(w, w * 9 / 16);
    }
}
