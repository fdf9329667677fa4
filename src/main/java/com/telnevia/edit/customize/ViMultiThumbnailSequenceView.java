package com.telnevia.edit.customize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

/**
 * The engine's thumbnail strip for one clip in the editors' clip lists. It takes no touches, so the
 * list and drag containers around it get them.
 */
public class ViMultiThumbnailSequenceView extends NvsMultiThumbnailSequenceView {

    public ViMultiThumbnailSequenceView(Context context) {
        super(context);
    }

    public ViMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
