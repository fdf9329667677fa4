// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served here): the base of the GSY
// player views, playing through android.media.MediaPlayer (GSYVideoManager), written from the app's
// calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * A player view: it inflates {@link #getLayoutId()} into itself and finds the skin's views by their
 * GSY ids (start, surface_container, thumb, progress, current, total, layout_bottom, fullscreen; any may
 * be missing). After setUp/setUpLazy the start button (or {@link #clickStartIcon()}) plays, pauses and
 * resumes. Frames go to a TextureView added to surface_container; the cover (thumb) shows while nothing
 * plays. The current/total times and the progress bar follow the play; moving the bar seeks.
 * <p>
 * States: -1 before setUp, then {@link #CURRENT_STATE_NORMAL}, {@link #CURRENT_STATE_PREPAREING},
 * {@link #CURRENT_STATE_PLAYING}, {@link #CURRENT_STATE_PAUSE}, {@link #CURRENT_STATE_AUTO_COMPLETE},
 * {@link #CURRENT_STATE_ERROR}.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    private static final String TAG = "GSYBaseVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Id of the fullscreen player view added to the activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();
    /** Id of the small-window player view added to the activity's content. */
    public static final int SMALL_ID = View.generateViewId();

    /** How often the time texts and progress bar follow the play, in ms. */
    private static final long PROGRESS_PERIOD = 300;

    protected int mCurrentState = -1;
    protected View mStartButton;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ViewGroup mBottomContainer;
    protected View mFullscreenButton;

    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected boolean mSetUpLazy;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mAutoFullWithSize;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mIfCurrentIsFullscreen;
    /** Where a pause left the play, in ms; a resume seeks back there. */
    protected long mCurrentPosition;
    /** Set when a pause came while preparing: the play pauses as soon as it starts. */
    protected boolean mPauseBeforePrepared;

    private Surface mSurface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress();
                mainHandler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };
    private boolean mTouchingProgressBar;
    /** Orientation and status-bar flags before fullscreen, put back when it closes. */
    private int mOrientationBeforeFull = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mStatusBarHidden;

    private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Another app took the audio for good.
            if (mReleaseWhenLossAudio) {
                mainHandler.post(GSYVideoManager::releaseAllVideos);
            } else {
                mainHandler.post(this::onVideoPause);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mainHandler.post(this::onVideoPause);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The skin's layout, inflated into this view; 0 for none. */
    public abstract int getLayoutId();

    /** Inflates the skin and wires its views. */
    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        mStartButton = findViewById(resId("start", "id"));
        mTextureViewContainer = findViewById(resId("surface_container", "id"));
        mThumbImageViewLayout = findViewById(resId("thumb", "id"));
        mProgressBar = findViewById(resId("progress", "id"));
        mCurrentTimeTextView = findViewById(resId("current", "id"));
        mTotalTimeTextView = findViewById(resId("total", "id"));
        mBottomContainer = findViewById(resId("layout_bottom", "id"));
        mFullscreenButton = findViewById(resId("fullscreen", "id"));
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = false;
                    if (isCurrentMediaListener()
                            && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                        long duration = GSYVideoManager.instance().getDuration();
                        GSYVideoManager.instance().seekTo(seekBar.getProgress() * duration / 100);
                    }
                }
            });
        }
    }

    /** A resource of the app by name (the skin's ids live in the app's layouts), 0 if there is none. */
    protected int resId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    /** Sets the source for a later play; returns false if this view is playing right now. */
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        if (isCurrentMediaListener() && GSYVideoManager.instance().isPlaying()) {
            return false;
        }
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        if (changeState) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title, true);
    }

    /**
     * Keeps the source without setting it up; the setUp happens when the play starts (cheap for pages
     * of a pager). Returns false if this view is playing right now.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (isCurrentMediaListener() && GSYVideoManager.instance().isPlaying()) {
            return false;
        }
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        mSetUpLazy = true;
        mUrl = "waiting";
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    /**
     * The start button: plays from normal, error or completed; pauses while playing; resumes while
     * paused. Does nothing while preparing.
     */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Log.w(TAG, "no url set up");
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    /** Whether a play must first be confirmed because it would use the mobile network. */
    protected boolean isShowNetConfirm() {
        return false;
    }

    /** Asks before a play over the mobile network; this base plays at once. */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    /** Starts the play: this view takes the shared player and prepares its source. */
    public void startPlayLogic() {
        if (mSetUpLazy) {
            mSetUpLazy = false;
            setUp(mOriginUrl, mCache, mCachePath, mTitle, false);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(getContext(), mUrl, mMapHeadData, mLooping);
    }

    /** Puts a fresh TextureView into surface_container; its surface is handed to the player. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureViewContainer.removeAllViews();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (isCurrentMediaListener()) {
                    GSYVideoManager.instance().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (isCurrentMediaListener()) {
                    GSYVideoManager.instance().setDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                onSurfaceUpdated(mSurface);
            }
        });
        mTextureViewContainer.addView(textureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A new frame was drawn to surface. */
    public void onSurfaceUpdated(Surface surface) {
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    /** Sets the state and shows the skin's views for it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                mainHandler.removeCallbacks(progressTask);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mBottomContainer, INVISIBLE);
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PAUSE:
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
                mainHandler.removeCallbacks(progressTask);
                mainHandler.post(progressTask);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mainHandler.removeCallbacks(progressTask);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                setViewShowState(mStartButton, VISIBLE);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                break;
            case CURRENT_STATE_ERROR:
                mainHandler.removeCallbacks(progressTask);
                setViewShowState(mStartButton, VISIBLE);
                break;
            default:
                break;
        }
        updateStartImage();
    }

    /** Shows the start button's play or pause look for the state. */
    protected void updateStartImage() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void setTextAndProgress() {
        GSYVideoManager manager = GSYVideoManager.instance();
        long position = manager.getCurrentPosition();
        long duration = manager.getDuration();
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
            mProgressBar.setSecondaryProgress(manager.getBufferedPercentage());
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(duration));
        }
    }

    private void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(0));
        }
    }

    /** ms as "mm:ss", or "h:mm:ss" from an hour on. */
    protected static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ---- events from GSYVideoManager (this view has the player) ----

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager.instance().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    /** The source played to its end. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        releaseAudioAndScreen();
    }

    /** Another view took the player, or every play was released: back to normal. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            GSYVideoManager.instance().setListener(null);
            GSYVideoManager.instance().setLastListener(null);
        }
        releaseAudioAndScreen();
    }

    public void onError(int what, int extra) {
        Log.w(TAG, "play error " + what + "/" + extra + " for " + mUrl);
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onInfo(int what, int extra) {
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged() {
    }

    /** Pauses the play, keeping where it was. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager manager = GSYVideoManager.instance();
            mCurrentPosition = manager.getCurrentPosition();
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes a play paused by {@link #onVideoPause()} from where it was. */
    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager manager = GSYVideoManager.instance();
            if (mCurrentPosition > 0) {
                manager.seekTo(mCurrentPosition);
            }
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    private void releaseAudioAndScreen() {
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // ---- settings ----

    public String getPlayTag() {
        return mPlayTag;
    }

    /** Tag of the list this view belongs to, kept by the manager while it plays. */
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /** Position of this view in its list, kept by the manager while it plays. */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** Fullscreen keeps a portrait video upright instead of turning to landscape. */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /** Losing the audio to another app releases the play (true) or pauses it (false). */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    /** Whether swipes on the video seek or change volume and brightness (kept; no gestures here). */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public boolean isTouchWiget() {
        return mIsTouchWiget;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    // ---- fullscreen and small window ----

    /**
     * Opens a copy of this player (made with the (Context, Boolean) constructor) over the whole
     * activity; it takes over the play. Turns to landscape unless setAutoFullWithSize and the video is
     * portrait. actionBar/statusBar hide the activity's action bar / status bar meanwhile. Returns the
     * copy, or null if it cannot be made.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        GSYBaseVideoPlayer full = newPlayer(activity, true);
        if (full == null) {
            return null;
        }
        full.setId(FULLSCREEN_ID);
        full.setBackgroundColor(Color.BLACK);
        cloneParams(this, full);
        vp.addView(full, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mStatusBarHidden = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        mOrientationBeforeFull = activity.getRequestedOrientation();
        GSYVideoManager manager = GSYVideoManager.instance();
        boolean portraitVideo = manager.getCurrentVideoHeight() > manager.getCurrentVideoWidth();
        if (!(mAutoFullWithSize && portraitVideo)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isCurrentMediaListener()) {
            manager.setLastListener(this);
            manager.setListener(full);
            full.addTextureView();
        }
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Closes this player's fullscreen copy; the play (and its state) comes back to this view. */
    public void onBackFullscreen() {
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View view = vp.findViewById(FULLSCREEN_ID);
        if (!(view instanceof GSYBaseVideoPlayer)) {
            return;
        }
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
        vp.removeView(full);
        if (mStatusBarHidden) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        activity.setRequestedOrientation(mOrientationBeforeFull);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == full) {
            manager.setListener(this);
            addTextureView();
        }
        manager.setLastListener(null);
        mCurrentPosition = full.mCurrentPosition;
        mPauseBeforePrepared = full.mPauseBeforePrepared;
        setStateAndUi(full.mCurrentState);
    }

    /**
     * Opens a copy of this player (made with the (Context) constructor) of size pixels at the bottom
     * right of the activity; it takes over the play. Returns the copy, or null if it cannot be made.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (activity == null) {
            return null;
        }
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View old = vp.findViewById(SMALL_ID);
        if (old != null) {
            vp.removeView(old);
        }
        GSYBaseVideoPlayer small = newPlayer(activity, null);
        if (small == null) {
            return null;
        }
        small.setId(SMALL_ID);
        cloneParams(this, small);
        small.setIsTouchWiget(false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        vp.addView(small, lp);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (isCurrentMediaListener()) {
            manager.setLastListener(this);
            manager.setListener(small);
            small.addTextureView();
        }
        small.setStateAndUi(mCurrentState);
        return small;
    }

    /** A new view of this player's class: (Context, Boolean) when fullFlag is given, else (Context). */
    private GSYBaseVideoPlayer newPlayer(Context context, Boolean fullFlag) {
        try {
            if (fullFlag != null) {
                return getClass().getConstructor(Context.class, Boolean.class).newInstance(context, fullFlag);
            }
            return getClass().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e(TAG, "cannot make a copy of " + getClass().getName(), e);
            return null;
        }
    }

    private static void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mSetUpLazy = from.mSetUpLazy;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
        to.mCurrentState = from.mCurrentState;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mainHandler.removeCallbacks(progressTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            mainHandler.removeCallbacks(progressTask);
            mainHandler.post(progressTask);
        }
    }
}
