/*
 * Shows a fixed 500-pixel, non-cancelable progress dialog with a spinner above a stitching message
 * on a transparent background. The constructor sizes and locks the window before building the
 * views, and the content can be rotated afterwards. The back key never closes it; it only notifies
 * an optional StopSwitchListener, and dismissal is left to code outside the dialog.
 */
package com.telnevia.android.camera;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StitchingPanoramaPhotoDialog extends Dialog {
    /**
     * Created in initViews; setContentRotation does nothing while it is still null.
     */
    private RelativeLayout contentLayout = null;
    StopSwitchListener stopSwitchListener;

    private static final String TAG = "StitchingPanoramaPhotoDialog";

    public StitchingPanoramaPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
        initViews();
    }

    private void initViews() {
        contentLayout = new RelativeLayout(getContext());
        LinearLayout llayout = new LinearLayout(getContext());
        llayout.setOrientation(LinearLayout.VERTICAL);

        // The vertical column stacks the spinner over the message, each centred horizontally, with
        // 20 pixels between them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(getContext());
        textView.setText(R.string.msg_stitching_pano);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParam.gravity = Gravity.CENTER_HORIZONTAL;
        llayout.addView(progressBar, progressParam);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER_HORIZONTAL;
        textParam.topMargin = 20;
        llayout.addView(textView, textParam);

        RelativeLayout.LayoutParams rparm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // -1 is the value RelativeLayout treats as true for verb rules such as CENTER_IN_PARENT,
        // which centres the column in the content layout.
        rparm.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        contentLayout.addView(llayout, rparm);

        // Content gets the same 500 by 500 pixel size as the window set in initWindow.
        LinearLayout.LayoutParams dlgParm = new LinearLayout.LayoutParams(500, 500);
        dlgParm.width = 500;
        dlgParm.height = 500;
        setContentView(contentLayout, dlgParm);
    }

    private void initWindow() {

        // Window size is set in pixels, not dp, so the dialog's physical size varies with screen
        // density.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = 500;
        lp.height = 500;
        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Outside touches and back are both blocked from cancelling; back is further intercepted
        // in onKeyDown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


    }

    /**
     * Rotates the content view by the given degrees about its centre; the window itself keeps its
     * 500 by 500 size and position.
     */
    public void setContentRotation(int rotation) {
        if (contentLayout != null) {
            contentLayout.setRotation(rotation);
        }
    }

    public void setStopSwitchListener(StopSwitchListener stopSwitchListener) {
        this.stopSwitchListener = stopSwitchListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed even when no listener is set, so pressing it then has no effect; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (stopSwitchListener != null) {
                stopSwitchListener.stopSwitch();
            }

            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    public interface StopSwitchListener {
        void stopSwitch();
    }


}
