package com.telnevia.android.camera.picture;

import android.content.Context;
import android.view.Surface;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.stream.VCamPublisherImpl;
import com.telnevia.android.camera.utils.FileUtils;

/**
 * 直播推流: the surface MyTextureView draws the picture into for the live stream. setSize prepares
 * the publisher's video encoder at that size and takes the publisher's input surface, which feeds
 * the encoder (and so the RTMP connection) through its own GL thread.
 */
public class StreamController {
    private static final String TAG = "StreamController";
    public static final int DEF_WIDTH = 1080;
    public static final int DEF_HEIGHT = FileUtils.IS_NOTE3 ? 960 : 1920;
    /** 推流帧率 */
    private static final int FPS = 30;
    /** 推流码率 (bit/s) */
    private static final int BITRATE = 4 * 1024 * 1024;

    private final VCamPublisherImpl publisher;
    private Surface surface;
    private int width;
    private int height;

    public StreamController(Context context, VCamPublisherImpl publisher) {
        this.publisher = publisher;
    }

    /**
     * Prepares the encoder at the size (once per size). When the encoder cannot be prepared there is
     * no surface and nothing is streamed.
     */
    public void setSize(int picWidth, int picHeight) {
        if (surface != null && width == picWidth && height == picHeight) {
            return;
        }
        width = picWidth;
        height = picHeight;
        if (publisher.prepareVideo(picWidth, picHeight, FPS, BITRATE)) {
            surface = publisher.getSurface();
        } else {
            Logger.e(TAG, "video encoder cannot be prepared at " + picWidth + "x" + picHeight);
            surface = null;
        }
    }

    /**
     * The publisher's input surface, null before setSize or when the encoder could not be prepared.
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * true while a surface is handed out for the stream.
     */
    public boolean isUpdating() {
        return surface != null;
    }

    /**
     * Lets go of the surface; the publisher, which owns it, is stopped by its owner.
     */
    public void release() {
        surface = null;
    }
}
