// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the engine
// itself, one per process. It keeps the timelines it created, each timeline's playhead and its own state
// (stopped, seeking, playing back, compiling). Playback moves the playhead with the clock of the main
// looper and reports through the callbacks there; compiling writes the output file and reports progress
// and completion there. It renders nothing.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What {@link #compileTimeline} writes at the output path is not an MP4 (the stand-in encodes nothing):
 * it is a UTF-8 text file describing the compiled video — a first line "# Stand-in compiled video: …",
 * then "format=nvs-standin-compile/1", the compiled range and its duration in µs, the output size,
 * frame rate and grades, the sound format, and one line per track, clip (file, in/out, trim, speed,
 * volume, rotation, background mode, effects, transition), timeline effect, caption and sticker that
 * overlaps the range.
 */
public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER = 2;
    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;
    public static final int COMPILE_VIDEO_BIT_RATE_GRADE_HIGH = 2;

    /** Engine states the app tests as literals: 0 stopped, 4 seeking (3 is playback, above). */
    private static final int STATE_STOPPED = 0;
    private static final int STATE_SEEKING = 4;
    /** Compiling; the stand-in's own value, which the app never tests. */
    private static final int STATE_COMPILING = 5;
    /** Resolution grade 256: the output height set by setCustomCompileVideoHeight. */
    private static final int COMPILE_GRADE_CUSTOM = 256;
    /** The stand-in compiles ten times faster than real time. */
    private static final int COMPILE_SPEED = 10;
    private static final long COMPILE_TICK_MS = 40;

    private static final int MSG_PLAYBACK_TICK = 1;
    private static final int MSG_COMPILE_TICK = 2;
    private static final int MSG_SEEK_DONE = 3;

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    private static NvsStreamingContext instance;

    Context appContext;
    private final List<NvsTimeline> timelines = new ArrayList<>();
    private NvsAssetPackageManager assetPackageManager;
    private Handler handler;

    private CompileCallback compileCallback;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback streamingEngineCallback;

    private int state = STATE_STOPPED;
    /** Timeline being seeked, played or compiled. */
    private NvsTimeline busyTimeline;
    private long playStart;
    private long playEnd;
    private long playStartUptime;

    private int customCompileVideoHeight;
    private long compileStart;
    private long compileEnd;
    private String compilePath;
    private int compileResolutionGrade;
    private int compileBitrateGrade;
    private long compileStartUptime;
    private long compileMillis;
    private int compileProgress;

    private NvsStreamingContext(Context context) {
        appContext = context;
    }

    /**
     * The engine; created on the first call, the same object afterwards. Null without a context. The
     * licence path and flags are taken as given (the stand-in judges no licence).
     */
    public static NvsStreamingContext init(Context context, String licenseFilePath, int flags) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new NvsStreamingContext(appContext);
        } else {
            instance.appContext = appContext;
            instance.dropStaleState();
        }
        return instance;
    }

    /**
     * A new timeline of the given picture size, frame rate and sound format. Null when one is missing or
     * not positive, or when the width is not a multiple of 4 or the height not even (the editors round
     * their sizes down to these before creating a timeline).
     */
    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoFps == null || audioEditRes == null
                || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0
                || videoEditRes.imageWidth % 4 != 0 || videoEditRes.imageHeight % 2 != 0
                || videoFps.num <= 0 || videoFps.den <= 0
                || audioEditRes.sampleRate <= 0 || audioEditRes.channelCount <= 0) {
            return null;
        }
        NvsTimeline timeline = new NvsTimeline(this, videoEditRes, videoFps, audioEditRes);
        timelines.add(timeline);
        return timeline;
    }

    /** Forgets the timeline, stopping the engine first if it is busy with it. False if unknown. */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null || !timelines.contains(timeline)) {
            return false;
        }
        if (busyTimeline == timeline) {
            stop();
        }
        if (timeline.liveWindow != null) {
            timeline.liveWindow.timeline = null;
            timeline.liveWindow = null;
        }
        timelines.remove(timeline);
        return true;
    }

    /** Shows the timeline in the live window (replacing what either was connected to) at its playhead. */
    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        if (liveWindow.timeline != null) {
            liveWindow.timeline.liveWindow = null;
        }
        if (timeline.liveWindow != null) {
            timeline.liveWindow.timeline = null;
        }
        timeline.liveWindow = liveWindow;
        liveWindow.timeline = timeline;
        liveWindow.showFrame(timeline.currentPosition);
        return true;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackages();
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        streamingEngineCallback = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    /** The timeline's playhead in µs (moving while it plays back); 0 without a timeline. */
    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) {
            return 0;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK && busyTimeline == timeline) {
            return livePlaybackPosition();
        }
        return timeline.currentPosition;
    }

    public int getStreamingEngineState() {
        return state;
    }

    /**
     * A frame of the timeline: a blank (black) bitmap of the timeline's picture size, times proxyScale
     * when given — the stand-in renders no picture. Null without a timeline.
     */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        int width = timeline.videoRes.imageWidth;
        int height = timeline.videoRes.imageHeight;
        if (proxyScale != null && proxyScale.num > 0 && proxyScale.den > 0) {
            width = Math.max(1, width * proxyScale.num / proxyScale.den);
            height = Math.max(1, height * proxyScale.num / proxyScale.den);
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void setCustomCompileVideoHeight(int videoHeight) {
        customCompileVideoHeight = videoHeight;
    }

    /**
     * Starts compiling startTime..endTime of the timeline into outputFilePath and returns at once. On the
     * main looper the callback then gets onCompileProgress (0 to 100) and onCompileFinished once the file
     * is written (see the class comment), or onCompileFailed when it cannot be written (e.g. its folder
     * does not exist) or stop() cancels it. Playback or a seek in progress is stopped first. False, and
     * nothing starts, without a timeline or path, for an empty range, or while compiling already.
     * Resolution grade 256 takes the height set by setCustomCompileVideoHeight; other grades keep the
     * timeline's height. The flags are taken as given.
     */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || outputFilePath.isEmpty() || startTime < 0
                || endTime <= startTime || state == STATE_COMPILING) {
            return false;
        }
        if (state != STATE_STOPPED) {
            stop();
        }
        busyTimeline = timeline;
        compileStart = startTime;
        compileEnd = endTime;
        compilePath = outputFilePath;
        compileResolutionGrade = videoResolutionGrade;
        compileBitrateGrade = videoBitrateGrade;
        compileStartUptime = SystemClock.uptimeMillis();
        compileMillis = Math.max(COMPILE_TICK_MS, (endTime - startTime) / 1000 / COMPILE_SPEED);
        compileProgress = -1;
        setState(STATE_COMPILING);
        handler().sendEmptyMessage(MSG_COMPILE_TICK);
        return true;
    }

    /**
     * Plays startTime..endTime (endTime -1 or past the end = to the end) and returns at once. On the
     * main looper the callbacks get the state change to playback, the preloading completion (when
     * preload is asked for) and the first frame, then onPlaybackTimelinePosition once per frame for
     * every position before endTime, then onPlaybackEOF and the state change back to stopped. False, and
     * nothing starts, without a timeline, for an empty range or while compiling.
     */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        if (timeline == null || state == STATE_COMPILING) {
            return false;
        }
        long duration = timeline.getDuration();
        long end = endTime < 0 || endTime > duration ? duration : endTime;
        long start = Math.max(0, startTime);
        if (start >= end) {
            return false;
        }
        if (state != STATE_STOPPED) {
            stop();
        }
        busyTimeline = timeline;
        playStart = start;
        playEnd = end;
        playStartUptime = SystemClock.uptimeMillis();
        timeline.currentPosition = start;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        final NvsTimeline playing = timeline;
        if (preload) {
            handler().post(() -> {
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackPreloadingCompletion(playing);
                }
            });
        }
        handler().post(() -> {
            if (streamingEngineCallback != null) {
                streamingEngineCallback.onFirstVideoFramePresented(playing);
            }
        });
        handler().sendEmptyMessage(MSG_PLAYBACK_TICK);
        return true;
    }

    /**
     * Moves the timeline's playhead to the position (kept within 0..duration) and shows that frame in
     * its live window; playback in progress is stopped first. The engine is seeking until the main looper
     * next runs, then stopped, each change reported to the engine callback. The size mode and flags
     * (poster frames of captions/stickers) change nothing in the model. False without a timeline or
     * while compiling.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || state == STATE_COMPILING) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            stop();
        }
        timeline.currentPosition = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        if (timeline.liveWindow != null) {
            timeline.liveWindow.showFrame(timeline.currentPosition);
        }
        busyTimeline = timeline;
        setState(STATE_SEEKING);
        handler().removeMessages(MSG_SEEK_DONE);
        handler().sendEmptyMessage(MSG_SEEK_DONE);
        return true;
    }

    /**
     * Stops whatever the engine does: playback stops where it is (onPlaybackStopped), a compile is
     * abandoned without output (onCompileFailed), a seek ends. The state becomes stopped.
     */
    public void stop() {
        final NvsTimeline timeline = busyTimeline;
        if (state == STREAMING_ENGINE_STATE_PLAYBACK && timeline != null) {
            timeline.currentPosition = livePlaybackPosition();
            handler().removeMessages(MSG_PLAYBACK_TICK);
            handler().post(() -> {
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackStopped(timeline);
                }
            });
        } else if (state == STATE_COMPILING) {
            handler().removeMessages(MSG_COMPILE_TICK);
            handler().post(() -> {
                if (compileCallback != null) {
                    compileCallback.onCompileFailed(timeline);
                }
            });
        } else if (state == STATE_SEEKING) {
            handler().removeMessages(MSG_SEEK_DONE);
        }
        busyTimeline = null;
        setState(STATE_STOPPED);
    }

    NvsAssetPackageManager assetPackages() {
        if (assetPackageManager == null) {
            assetPackageManager = new NvsAssetPackageManager(this);
        }
        return assetPackageManager;
    }

    private long livePlaybackPosition() {
        long elapsed = (SystemClock.uptimeMillis() - playStartUptime) * 1000L;
        return Math.min(playEnd, playStart + elapsed);
    }

    /** Sets the state and reports a change to the engine callback on the main looper. */
    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        handler().post(() -> {
            if (streamingEngineCallback != null) {
                streamingEngineCallback.onStreamingEngineStateChanged(newState);
            }
        });
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        }
        return handler;
    }

    /**
     * A state whose pending work is no longer queued (the main looper was reset, as between tests) is
     * left for stopped when the engine is initialised again.
     */
    private void dropStaleState() {
        boolean pending = state == STREAMING_ENGINE_STATE_PLAYBACK ? handler().hasMessages(MSG_PLAYBACK_TICK)
                : state == STATE_COMPILING ? handler().hasMessages(MSG_COMPILE_TICK)
                : state == STATE_SEEKING ? handler().hasMessages(MSG_SEEK_DONE)
                : true;
        if (!pending) {
            busyTimeline = null;
            state = STATE_STOPPED;
        }
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAYBACK_TICK:
                playbackTick();
                return true;
            case MSG_COMPILE_TICK:
                compileTick();
                return true;
            case MSG_SEEK_DONE:
                if (state == STATE_SEEKING) {
                    busyTimeline = null;
                    setState(STATE_STOPPED);
                }
                return true;
            default:
                return false;
        }
    }

    private void playbackTick() {
        NvsTimeline timeline = busyTimeline;
        if (state != STREAMING_ENGINE_STATE_PLAYBACK || timeline == null) {
            return;
        }
        long position = livePlaybackPosition();
        timeline.currentPosition = position;
        if (timeline.liveWindow != null) {
            timeline.liveWindow.showFrame(position);
        }
        if (position >= playEnd) {
            // Stopped before the callback, which may seek or play again.
            busyTimeline = null;
            setState(STATE_STOPPED);
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(timeline);
            }
            return;
        }
        if (playbackCallback2 != null) {
            playbackCallback2.onPlaybackTimelinePosition(timeline, position);
        }
        // The callback may have stopped playback or started another.
        if (state == STREAMING_ENGINE_STATE_PLAYBACK && busyTimeline == timeline && !handler().hasMessages(MSG_PLAYBACK_TICK)) {
            handler().sendEmptyMessageDelayed(MSG_PLAYBACK_TICK, timeline.frameMillis());
        }
    }

    private void compileTick() {
        NvsTimeline timeline = busyTimeline;
        if (state != STATE_COMPILING || timeline == null) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - compileStartUptime;
        int progress = (int) Math.min(100, elapsed * 100 / compileMillis);
        if (progress < 100) {
            reportCompileProgress(timeline, progress);
            handler().sendEmptyMessageDelayed(MSG_COMPILE_TICK, COMPILE_TICK_MS);
            return;
        }
        boolean written = writeCompiledFile(timeline);
        if (written) {
            reportCompileProgress(timeline, 100);
        }
        // Stopped before the last callback, which may start something else.
        busyTimeline = null;
        setState(STATE_STOPPED);
        if (compileCallback != null) {
            if (written) {
                compileCallback.onCompileFinished(timeline);
            } else {
                compileCallback.onCompileFailed(timeline);
            }
        }
    }

    private void reportCompileProgress(NvsTimeline timeline, int progress) {
        if (progress != compileProgress) {
            compileProgress = progress;
            if (compileCallback != null) {
                compileCallback.onCompileProgress(timeline, progress);
            }
        }
    }

    /** Writes the description of the compiled video (see the class comment); false if it cannot be written. */
    private boolean writeCompiledFile(NvsTimeline timeline) {
        int height = compileResolutionGrade == COMPILE_GRADE_CUSTOM && customCompileVideoHeight > 0
                ? customCompileVideoHeight : timeline.videoRes.imageHeight;
        int width = (int) ((long) timeline.videoRes.imageWidth * height / timeline.videoRes.imageHeight);
        width -= width % 2;
        StringBuilder text = new StringBuilder();
        text.append("# Stand-in compiled video: a description of the timeline the Meishe stand-in compiled, not playable video\n");
        text.append("format=nvs-standin-compile/1\n");
        text.append("range=").append(compileStart).append("..").append(compileEnd).append('\n');
        text.append("duration=").append(compileEnd - compileStart).append('\n');
        text.append("video=").append(width).append('x').append(height).append(" fps=").append(timeline.videoFps)
                .append(" resolutionGrade=").append(compileResolutionGrade).append(" bitrateGrade=").append(compileBitrateGrade)
                .append('\n');
        text.append("audio=").append(timeline.audioRes.sampleRate).append("Hz ").append(timeline.audioRes.channelCount)
                .append("ch\n");
        timeline.describe(text, compileStart, compileEnd);
        try (OutputStream out = new FileOutputStream(new File(compilePath))) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
