/*
 * Static helpers between the editors and the Meishe streaming engine. They return the licence
 * path, install filter packages and store their ids on the filter beans, seek and stop, convert
 * colours, and queue image copies. The DrawRect helpers map an item's bounding corners from
 * canonical engine coordinates into the LiveWindow preview. They show the frame only while the
 * playhead lies inside the item's time range. The class keeps no state of its own.
 */
package com.telnevia.edit.mssdk;

import android.graphics.PointF;
import android.view.View;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.telnevia.edit.model.ViFilterBean;
import com.telnevia.edit.utils.ViLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers around the Meishe engine shared by the editors: licence, filter packages, seeking, and
 * keeping the caption/sticker frame (DrawRect) on the item it frames.
 */
public class MediaClipManager {

    private static final String TAG = "MediaClipManager";

    /** The engine's licence file, bundled with the app's assets. */
    private static final String AUTH_LICENSE = "assets:/meishesdk.lic";

    public static String getAuthiorString() {
        return AUTH_LICENSE;
    }

    /**
     * Installs every filter's package and records the package id the engine gives it.
     */
    public static void instalFilterAssetPackage(NvsStreamingContext context, List<ViFilterBean.FiltersBean> filters) {
        // A null context or list installs nothing.
        if (context == null || filters == null) return;
        NvsAssetPackageManager manager = context.getAssetPackageManager();
        for (ViFilterBean.FiltersBean filter : filters) {
            StringBuilder packageId = new StringBuilder();
            int error = manager.installAssetPackage(filter.getPackagePath(), filter.getLicPath(),
                    NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX, true, packageId);
            // Success and an already-installed package both take the id from packageId; any other
            // error only logs and leaves the bean's id as it was.
            if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                    || error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                filter.setPackageId(packageId.toString());
            } else {
                ViLogUtils.e(TAG, "filter package not installed: " + filter.getPackagePath() + " error " + error);
            }
        }
    }

    public static void seekTimeline(NvsStreamingContext context, NvsTimeline timeline, long timestamp, int seekShowMode) {
        if (context == null || timeline == null) return;
        // The preview renders at the live window's size; seekShowMode is passed through unchanged.
        context.seekTimeline(timeline, timestamp, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, seekShowMode);
    }

    public static int getCurrentEngineState(NvsStreamingContext context) {
        return context.getStreamingEngineState();
    }

    public static void stopEngine(NvsStreamingContext context) {
        if (context != null) {
            context.stop();
        }
    }

    public static void hideDrawRect(DrawRect drawRect) {
        if (drawRect != null) {
            drawRect.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the frame around the caption, mapping its corners from the engine's canonical
     * coordinates to the preview's view coordinates.
     */
    public static void updateCaptionCoordinate(NvsTimelineCaption caption, LiveWindow liveWindow, DrawRect drawRect) {
        if (caption == null || liveWindow == null || drawRect == null) return;
        drawRect.setDrawRect(toView(caption.getBoundingRectangleVertices(), liveWindow), DrawRect.MODE_CAPTION);
    }

    public static void updateStickerOriCoordinate(NvsTimelineAnimatedSticker sticker, LiveWindow liveWindow, DrawRect drawRect) {
        if (sticker == null || liveWindow == null || drawRect == null) return;
        drawRect.setDrawRect(toView(sticker.getBoundingRectangleVertices(), liveWindow), DrawRect.MODE_STICKER);
    }

    private static List<PointF> toView(List<PointF> canonical, LiveWindow liveWindow) {
        List<PointF> points = new ArrayList<>();
        // A null corner list yields an empty list, so setDrawRect gets no points rather than null.
        if (canonical == null) return points;
        for (PointF p : canonical) {
            // Corners are converted one by one in order, keeping the engine's vertex order for the
            // frame.
            points.add(liveWindow.mapCanonicalToView(p));
        }
        return points;
    }

    /**
     * Shows the frame only while the playhead is inside the caption's time range.
     */
    public static void changeCaptionViewVisible(DrawRect drawRect, NvsTimelineCaption caption, NvsTimeline timeline,
                                                NvsStreamingContext context) {
        if (drawRect == null) return;
        // A missing caption, timeline or context hides the frame instead of leaving a stale one on
        // screen.
        if (caption == null || timeline == null || context == null) {
            drawRect.setVisibility(View.GONE);
            return;
        }
        long pos = context.getTimelineCurrentPosition(timeline);
        // The range is half-open: a caption with in 1,000,000 and out 3,000,000 shows its frame
        // from 1,000,000 through 2,999,999 and hides it at 3,000,000.
        drawRect.setVisibility(pos >= caption.getInPoint() && pos < caption.getOutPoint() ? View.VISIBLE : View.GONE);
    }

    public static void changeStickerViewVisible(NvsTimelineAnimatedSticker sticker, NvsTimeline timeline,
                                                NvsStreamingContext context, DrawRect drawRect) {
        if (drawRect == null) return;
        if (sticker == null || timeline == null || context == null) {
            drawRect.setVisibility(View.GONE);
            return;
        }
        long pos = context.getTimelineCurrentPosition(timeline);
        // Same half-open rule as for captions, applied to the sticker's in and out points.
        drawRect.setVisibility(pos >= sticker.getInPoint() && pos < sticker.getOutPoint() ? View.VISIBLE : View.GONE);
    }

    /**
     * An ARGB colour as the engine's colour (components 0..1).
     */
    public static NvsColor convertHexToRGB(int argb) {
        // An unsigned shift and a mask take the top byte as alpha: 0x80FF0000 gives a 128/255 ≈
        // 0.50, r 1, g 0, b 0.
        float a = ((argb >>> 24) & 0xff) / 255f;
        float r = ((argb >> 16) & 0xff) / 255f;
        float g = ((argb >> 8) & 0xff) / 255f;
        float b = (argb & 0xff) / 255f;
        return new NvsColor(r, g, b, a);
    }

    /**
     * Hands a picked image to the converter, which writes a size-limited copy into outDir.
     */
    public static void imageCompress(String imagePath, ImageConverter converter, String outDir) {
        if (imagePath == null || converter == null || outDir == null) return;
        // Only the last extension is dropped and img_ is prefixed: "/dcim/trip.2.png" becomes
        // "img_trip.2.jpg" in outDir, and a name without a dot is kept whole.
        File dst = new File(outDir, "img_" + new File(imagePath).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        converter.convert(imagePath, dst.getAbsolutePath());
    }
}
