/*
 * A touch view for sliding a fixed-length time window over one media file. initTimelineEditor
 * clamps the lengths, fills the thumbnail strip with the whole file and places the window. Each
 * later drag turns pixel movement into microseconds, clamps the new start in setTrimIn and lays
 * out the span again. Strip and span share one scale, with the full width standing for the file's
 * duration. The listener hears only on ACTION_UP, with the clamped start.
 */
package com.telnevia.edit.mssdk.timelineeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.telnevia.edit.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Picks a window of fixed length in one media file: the file's thumbnails across the full width
 * and, over them, the span (layout timespan) that the finger drags along. The listener hears the
 * window's new start (µs) when the finger lifts.
 */
public class NvsTimelineEditor extends FrameLayout {

    private final NvsMultiThumbnailSequenceView sequenceView;
    private final View spanView;
    private final TextView tvSpanTime;
    private long fileDuration;
    private long windowLength;
    private long trimIn;
    private float lastX;
    private OnWindowChangedListener listener;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        sequenceView = new NvsMultiThumbnailSequenceView(context);
        addView(sequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        spanView = LayoutInflater.from(context).inflate(R.layout.timespan, this, false);
        addView(spanView);
        tvSpanTime = spanView.findViewById(R.id.tv_span_time);
    }

    /**
     * Shows file (fileDuration µs long) with a window of windowLength µs starting at trimIn.
     */
    public void initTimelineEditor(String filePath, long fileDuration, long windowLength, long trimIn) {
        // At least 1 µs, so the divisions in layoutSpan and onTouchEvent always have a non-zero
        // divisor; a window longer than the file shrinks to the file.
        this.fileDuration = Math.max(fileDuration, 1);
        this.windowLength = Math.min(windowLength, this.fileDuration);
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = filePath;
        desc.trimIn = 0;
        desc.trimOut = this.fileDuration;
        desc.inPoint = 0;
        desc.outPoint = this.fileDuration;
        desc.stillImageHint = false;
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs = new ArrayList<>();
        descs.add(desc);
        sequenceView.setThumbnailSequenceDescArray(descs);
        setTrimIn(trimIn);
        // Before the first layout the width is 0 and layoutSpan returns early; this posted call
        // runs it again once the view has a size.
        post(this::layoutSpan);
    }

    public void setOnWindowChangedListener(OnWindowChangedListener listener) {
        this.listener = listener;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimIn + windowLength;
    }

    private void setTrimIn(long value) {
        // Keeps the window inside the file: a 10,000,000 µs file with a 3,000,000 µs window allows
        // starts from 0 to 7,000,000.
        trimIn = Math.max(0, Math.min(value, fileDuration - windowLength));
        tvSpanTime.setText(String.format(Locale.ENGLISH, "%.1fs", windowLength / 1e6));
        layoutSpan();
    }

    private void layoutSpan() {
        int width = getWidth();
        if (width == 0) return;
        sequenceView.setPixelPerMicrosecond(width / (double) fileDuration);
        LayoutParams lp = (LayoutParams) spanView.getLayoutParams();
        // With those numbers and a width of 1000 px the span is 300 px wide, and trimIn 2,000,000
        // gives a 200 px left margin.
        lp.width = (int) (width * windowLength / fileDuration);
        lp.height = LayoutParams.MATCH_PARENT;
        lp.leftMargin = (int) (width * trimIn / fileDuration);
        spanView.setLayoutParams(lp);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pixel movement is taken as a fraction of the width and scaled by the duration:
                // 50 px on 1000 px of a 10 s file is 500,000 µs.
                long delta = (long) ((event.getX() - lastX) / getWidth() * fileDuration);
                lastX = event.getX();
                setTrimIn(trimIn + delta);
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onWindowChanged(trimIn);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children, so the strip and span never receive them and all
        // dragging goes through onTouchEvent.
        return true;
    }

    public interface OnWindowChangedListener {
        void onWindowChanged(long trimIn);
    }
}
