/*
 * Builds a private 1280x720, 25 fps preview timeline that holds the clip's file and links it to
 * the layout's LiveWindow. It then gives the timeline editor the file length, the window length
 * (trim out minus trim in) and the starting trim in. Each time the editor reports a moved window,
 * playWindow seeks to the new start and plays up to the editor's trim out. The timeline is created
 * in initView and removed in onDestroy; the shared engine is only stopped.
 */
package com.telnevia.edit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.telnevia.edit.R;
import com.telnevia.edit.base.ViMediaBaseActivity;
import com.telnevia.edit.model.ViSmartClipBean;
import com.telnevia.edit.mssdk.LiveWindow;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.mssdk.timelineeditor.NvsTimelineEditor;

/**
 * Moves the window of one smart-editor clip within its file. The window keeps its length (the
 * beat's); the preview plays the chosen window; confirming returns the new window under "bean".
 */
public class ViSelectClipActivity extends ViMediaBaseActivity {

    /**
     * Engine context obtained in getContentView; it may be null, which initView and onDestroy both
     * check.
     */
    private NvsStreamingContext streamingContext;
    /**
     * Preview-only timeline, created in initView and removed in onDestroy.
     */
    private NvsTimeline timeline;
    /**
     * Supplies the path and the starting trims; it is never modified, and confirming builds a new
     * bean instead.
     */
    private ViSmartClipBean bean;
    private NvsTimelineEditor timelineEditor;

    @Override
    protected int getContentView() {
        // The engine must exist before the layout's LiveWindow is inflated.
        streamingContext = NvsStreamingContext.init(this, MediaClipManager.getAuthiorString(), 1);
        return R.layout.ac_select_clip;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        bean = getIntent().getParcelableExtra("bean");
        LiveWindow liveWindow = findViewById(R.id.livewindow);
        timelineEditor = findViewById(R.id.timeline_editor);
        TextView tvSelect = findViewById(R.id.tv_select);
        // Finishing before setResult leaves the caller with the default RESULT_CANCELED.
        if (bean == null || streamingContext == null) {
            finish();
            return;
        }
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = 1280;
        videoRes.imageHeight = 720;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        // Frame rate 25/1 with 44.1 kHz stereo audio; the call can fail and return null.
        timeline = streamingContext.createTimeline(videoRes, new NvsRational(25, 1), audioRes);
        if (timeline == null) {
            finish();
            return;
        }
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        NvsVideoTrack track = timeline.appendVideoTrack();
        NvsVideoClip clip = track.appendClip(bean.getPath());
        // The untrimmed clip's trim out gives the file length; if the append failed, the bean's
        // trim out stands in so the window still fits inside the bar.
        long fileDuration = clip == null ? bean.getTrimOut() : clip.getTrimOut();
        // Example: trims 2,000,000 to 5,000,000 give a window 3,000,000 long placed at 2,000,000.
        timelineEditor.initTimelineEditor(bean.getPath(), fileDuration, bean.getTrimOut() - bean.getTrimIn(), bean.getTrimIn());
        timelineEditor.setOnWindowChangedListener(this::playWindow);
        tvSelect.setOnClickListener(v -> {
            Intent data = new Intent();
            // Same path, with the trims read from the editor at the moment of the tap.
            data.putExtra("bean", new ViSmartClipBean(bean.getPath(), timelineEditor.getTrimIn(), timelineEditor.getTrimOut()));
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        // The engine is shared: the editor behind set its playback callbacks, which must not hear
        // this preview's positions (they are not on the editor's timeline); it sets them again on resume.
        streamingContext.setPlaybackCallback(null);
        streamingContext.setPlaybackCallback2(null);
        // Starts the preview on the window the caller passed in.
        playWindow(bean.getTrimIn());
    }

    /**
     * Seeking first shows the frame at trimIn before playback starts; the end of playback is read
     * from the editor, so it follows the window the editor currently holds.
     */
    private void playWindow(long trimIn) {
        MediaClipManager.seekTimeline(streamingContext, timeline, trimIn, NvsStreamingContext.STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER);
        streamingContext.playbackTimeline(timeline, trimIn, timelineEditor.getTrimOut(), NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the timeline is removed; the null checks cover an engine that
        // failed to init or an early finish.
        if (streamingContext != null) {
            streamingContext.stop();
            if (timeline != null) streamingContext.removeTimeline(timeline);
        }
    }
}
