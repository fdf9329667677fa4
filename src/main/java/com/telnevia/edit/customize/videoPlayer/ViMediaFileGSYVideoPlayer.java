/*
 * Extends the standard GSY player with a custom layout, a Glide-loaded video-frame thumbnail and
 * tighter control over when that thumbnail shows. A caller loads the thumbnail through
 * loadThumbnailFromUri, which stores the uri and resource id so startWindowFullscreen can reload
 * them into the new fullscreen player. init shows the thumbnail layout for idle or error states,
 * setViewShowState refuses any request to hide it, and onSurfaceUpdated hides it directly once a
 * playback surface arrives. Small-window copies drop their start button, and full-screen animation
 * is always turned off.
 */
package com.telnevia.edit.customize.videoPlayer;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telnevia.edit.R;
import com.telnevia.edit.utils.LogUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;

public class ViMediaFileGSYVideoPlayer extends StandardGSYVideoPlayer {
    private final static String TAG = "CustomGSYVideoPlayer";

    /**
     * Image view inside the custom layout, assigned in init; both thumbnail loaders draw into it.
     */
    ImageView thumbImageView;

    // 保存uri，进入全屏时用它重新加载缩略图
    Uri uri;

    @Deprecated
    String url;

    /**
     * Holds a drawable resource id, not a pixel size: the loaders pass it to Glide as both
     * placeholder and error image, and fullscreen reuses it.
     */
    int thumbSize;

    public ViMediaFileGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ViMediaFileGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViMediaFileGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_mediafile;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.selector_video_full_screen;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.selector_photo_cancel;
    }

    /**
     * Glide's frame option takes microseconds, so 1000000L picks the frame one second into the
     * video; the application context ties the request to the application lifecycle rather than to
     * an activity.
     */
    public void loadThumbnailFromUri(Uri uri , int size) {
        this.uri = uri;
        thumbSize = size;
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000L)
                        .centerCrop()
                        .error(size)
                        .placeholder(size))
                .load(uri)
                .into(thumbImageView);
    }

    /**
     * Stores url, not uri, so startWindowFullscreen does not reload a thumbnail set through this
     * method.
     */
    @Deprecated
    public void loadThumbnailFromUrl(String url, int size) {
        this.url = url;
        thumbSize = size;
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000L)
                        .centerCrop()
                        .error(size)
                        .placeholder(size))
                .load(url)
                .into(thumbImageView);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Resolved only after super.init has run.
        thumbImageView = findViewById(R.id.thumbImage);

        // State -1 is accepted alongside the normal and error states, so the thumbnail shows when
        // the player is idle or failed at init time.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing while the player is still preparing; in any other state it hands off to
     * clickStartIcon.
     */
    public void startPlaybackIfNotPlaying(){
        if(mCurrentState == GSYBaseVideoPlayer.CURRENT_STATE_PREPAREING)
            return;
        clickStartIcon();
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Calls setVisibility directly because setViewShowState below drops every non-visible
        // request for this layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected boolean isShowNetConfirm() {
        // Returning false turns off the base player's network confirmation check.
        return false;
    }

    @Override
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        return super.setUp(url, cacheWithPlay, cachePath, title, changeState);
    }

    @Override
    public void setShowFullAnimation(boolean showFullAnimation) {
        // Whatever value the caller passes, full-screen animation is always disabled.
        super.setShowFullAnimation(false);
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The cast assumes the base class builds the small window as an instance of this class.
        ViMediaFileGSYVideoPlayer mediaFileGSYVideoPlayer = (ViMediaFileGSYVideoPlayer) super.showSmallVideo(size, actionBar, statusBar);
        // 小窗口不显示开始按钮
        mediaFileGSYVideoPlayer.mStartButton.setVisibility(GONE);
        // Nulling the field after hiding leaves the small-window copy with no start button
        // reference.
        mediaFileGSYVideoPlayer.mStartButton = null;
        return mediaFileGSYVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        LogUtils.log(TAG, "startWindowFullscreen");
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        ViMediaFileGSYVideoPlayer mediaFileGSYVideoPlayer = (ViMediaFileGSYVideoPlayer) gsyBaseVideoPlayer;
        // The fullscreen player is a separate instance with no thumbnail yet, so it reloads from
        // the stored uri and resource id.
        mediaFileGSYVideoPlayer.loadThumbnailFromUri(uri, thumbSize);
        return gsyBaseVideoPlayer;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Only hide requests for the thumbnail layout are dropped; every other view, and any
        // VISIBLE request, goes to the base implementation.
        if(view == mThumbImageViewLayout&& visibility != VISIBLE){
            // 缩略图布局只允许设为可见，忽略隐藏请求
        }else{
            super.setViewShowState(view, visibility);
        }
    }
}
