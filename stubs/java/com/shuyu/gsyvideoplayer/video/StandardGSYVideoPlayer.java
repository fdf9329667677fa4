// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served here): the standard GSY
// player skin, written from the app's calls.
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import moe.codeest.enviews.ENPlayView;

/**
 * The standard skin: an {@link ENPlayView} start button that shows play or pause, a fullscreen button
 * with the enlarge/shrink image, and a question before playing a network source over a metered
 * network. The library's own layout and images are looked up by their GSY names in the app
 * (video_layout_standard, video_enlarge, video_shrink); subclasses give their own.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return resId("video_layout_standard", "layout");
    }

    /** Image of the fullscreen button outside fullscreen. */
    public int getEnlargeImageRes() {
        return resId("video_enlarge", "drawable");
    }

    /** Image of the fullscreen button in fullscreen. */
    public int getShrinkImageRes() {
        return resId("video_shrink", "drawable");
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        if (mFullscreenButton instanceof ImageView) {
            int image = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (image != 0) {
                ((ImageView) mFullscreenButton).setImageResource(image);
            }
        }
    }

    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else {
                enPlayView.pause();
            }
        }
    }

    /** A network source on a metered connection. */
    @Override
    protected boolean isShowNetConfirm() {
        if (mOriginUrl == null || !(mOriginUrl.startsWith("http://") || mOriginUrl.startsWith("https://"))) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered();
    }

    @Override
    protected void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("You are not on Wi-Fi. Play this video over the mobile network?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    startPlayLogic();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
