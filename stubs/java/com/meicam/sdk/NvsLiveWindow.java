// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the view the
// engine shows a timeline in. No picture is drawn; it keeps which timeline and position it shows and maps
// points between the view and the picture.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Canonical coordinates are those of the connected timeline's picture: origin at its centre, x to the
 * right, y upwards, one unit per picture pixel. With fill mode 1 the whole picture is fitted inside the
 * view at its aspect ratio (centred, bars at the sides or top and bottom); any other mode is modelled as
 * stretching the picture to the view. Without a connected timeline, or before the view has a size, one
 * unit is one view pixel around the view's centre.
 */
public class NvsLiveWindow extends View {
    private static final int FILL_MODE_PRESERVE_ASPECT_FIT = 1;

    private int fillMode;
    /** The timeline connected by NvsStreamingContext.connectTimelineWithLiveWindow, or null. */
    NvsTimeline timeline;
    /** Timeline position of the frame on show, or -1 when the window shows none. */
    long shownPosition = -1;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        invalidate();
    }

    public PointF mapCanonicalToView(PointF canonicalPoint) {
        float[] t = transform();
        return new PointF(t[2] + canonicalPoint.x * t[0], t[3] - canonicalPoint.y * t[1]);
    }

    public PointF mapViewToCanonical(PointF viewPoint) {
        float[] t = transform();
        return new PointF((viewPoint.x - t[2]) / t[0], (t[3] - viewPoint.y) / t[1]);
    }

    /** Leaves the window empty until the next frame is shown. */
    public void clearVideoFrame() {
        shownPosition = -1;
        invalidate();
    }

    /** Called by the engine when a frame of the connected timeline is shown. */
    void showFrame(long position) {
        shownPosition = position;
        invalidate();
    }

    /** {scaleX, scaleY, centreX, centreY}: view pixels per canonical unit and the view point of the canonical origin. */
    private float[] transform() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scaleX = 1;
        float scaleY = 1;
        if (timeline != null && viewWidth > 0 && viewHeight > 0) {
            scaleX = viewWidth / timeline.videoRes.imageWidth;
            scaleY = viewHeight / timeline.videoRes.imageHeight;
            if (fillMode == FILL_MODE_PRESERVE_ASPECT_FIT) {
                scaleX = scaleY = Math.min(scaleX, scaleY);
            }
        }
        return new float[]{scaleX, scaleY, viewWidth / 2, viewHeight / 2};
    }
}
