// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the horizontally
// scrolling strip of thumbnails of one or more media spans. No thumbnails are drawn; the strip's content
// is an empty view as wide as the described spans at the given pixels per µs, so it scrolls as far as the
// real strip would.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * The strip hosts its own content view, so (as for any HorizontalScrollView) no other child may be added.
 */
public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {

    /** One span of media: the part trimIn..trimOut of the file shown from inPoint to outPoint (µs). */
    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long trimIn;
        public long trimOut;
        public long inPoint;
        public long outPoint;
        public boolean stillImageHint;

        public ThumbnailSequenceDesc() {
        }
    }

    private ArrayList<ThumbnailSequenceDesc> descArray;
    private double pixelPerMicrosecond;
    private View content;

    public NvsMultiThumbnailSequenceView(Context context) {
        super(context);
        init(context);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        content = new View(context);
        addView(content, new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        this.descArray = descArray;
        updateContentWidth();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        updateContentWidth();
    }

    /** Content spans from the earliest in point to the latest out point of the descriptions. */
    private void updateContentWidth() {
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        if (descArray != null) {
            for (ThumbnailSequenceDesc desc : descArray) {
                first = Math.min(first, desc.inPoint);
                last = Math.max(last, desc.outPoint);
            }
        }
        int width = last > first ? (int) Math.round((last - first) * pixelPerMicrosecond) : 0;
        // The scroll view measures its content unbounded, so the width is given as its minimum too.
        content.setMinimumWidth(Math.max(0, width));
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.width = Math.max(0, width);
        content.setLayoutParams(params);
    }
}
