// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer-java, not served here): the one media player
// shared by every GSY player view, playing through android.media.MediaPlayer, written from the app's
// calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

/**
 * Holds the single MediaPlayer and the player view it reports to (the listener). A view that starts
 * playing takes the player over; the view that had it is told it completed. The play tag and position
 * are those of the view that started the current play; with no play they are "" and -22.
 */
public class GSYVideoManager {
    private static final String TAG = "GSYVideoManager";
    /** Play position while nothing is playing. */
    private static final int NO_POSITION = -22;

    private static GSYVideoManager videoManager;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    /** The view the player reports to. */
    private GSYBaseVideoPlayer listener;
    /** The view that opened a fullscreen or small window, while that window has the player. */
    private GSYBaseVideoPlayer lastListener;
    private String playTag = "";
    private int playPosition = NO_POSITION;
    private int bufferPoint;
    private int currentVideoWidth;
    private int currentVideoHeight;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Tells the view that has the player it completed, then releases the player. */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    /** Pauses the current play (for the activity's onPause). */
    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    /** Resumes a play paused by {@link #onPause()} (for the activity's onResume). */
    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    /**
     * If the activity shows a fullscreen player, closes it and hands the play back to the view that
     * opened it; returns whether there was one.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View full = vp == null ? null : vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        GSYBaseVideoPlayer origin = instance().lastListener();
        if (origin != null) {
            origin.onBackFullscreen();
        } else {
            vp.removeView(full);
        }
        return true;
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    public GSYBaseVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYBaseVideoPlayer lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Opens url in a new MediaPlayer (the old one is released) and prepares it asynchronously; the
     * listener hears onPrepared, or onError if the source cannot be opened. url is a file path or a
     * content://, file:// or http(s):// Uri.
     */
    public void prepare(Context context, String url, Map<String, String> mapHeadData, boolean looping) {
        releasePlayer();
        bufferPoint = 0;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onInfo(what, extra);
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mediaPlayer) {
                bufferPoint = percent;
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp == mediaPlayer && listener != null) {
                listener.onSeekComplete();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mp == mediaPlayer) {
                currentVideoWidth = width;
                currentVideoHeight = height;
                if (listener != null) {
                    listener.onVideoSizeChanged();
                }
            }
        });
        try {
            if (url.startsWith("content://") || url.startsWith("file://") || url.startsWith("android.resource://")
                    || (mapHeadData != null && !mapHeadData.isEmpty())) {
                player.setDataSource(context.getApplicationContext(), Uri.parse(url), mapHeadData);
            } else {
                player.setDataSource(url);
            }
            player.setLooping(looping);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + url, e);
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /** The surface frames are drawn to (null detaches it). */
    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                Log.w(TAG, "setSurface", e);
            }
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Play position in ms, 0 with no player. */
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Length in ms, 0 with no player or before it is prepared. */
    public long getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }
        try {
            return Math.max(0, mediaPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getBufferedPercentage() {
        return bufferPoint;
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    /** Releases the player; the play tag and position go back to "" and -22. */
    public void releaseMediaPlayer() {
        releasePlayer();
        playTag = "";
        playPosition = NO_POSITION;
        bufferPoint = 0;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }
}
