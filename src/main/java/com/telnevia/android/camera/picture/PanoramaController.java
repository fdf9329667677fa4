package com.telnevia.android.camera.picture;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.telnevia.android.camera.widget.IPanoStitcher;

import java.nio.ByteBuffer;

/**
 * 全景取帧: an RGBA ImageReader that MyTextureView draws the picture into while a panorama is shot.
 * Every frame goes, on a background thread, to the stitcher's offer as the newest frame.
 */
public class PanoramaController {
    private final IPanoStitcher panoStitcher;
    private ImageReader mImageReader;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private int width;
    private int height;

    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image;
                    try {
                        image = reader.acquireLatestImage();
                    } catch (IllegalStateException e) {
                        // The reader was closed by release() while this frame was on its way.
                        return;
                    }
                    if (image == null) {
                        return;
                    }
                    int w = image.getWidth();
                    int h = image.getHeight();
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    int pixelStride = planes[0].getPixelStride();
                    int rowPadding = planes[0].getRowStride() - pixelStride * w;
                    image.close();
                    panoStitcher.offer(data, pixelStride, rowPadding, w, h);
                }
            };

    public PanoramaController(IPanoStitcher panoStitcher) {
        this.panoStitcher = panoStitcher;
    }

    /**
     * Makes the reader at the frame size the stitcher works with.
     */
    public void setSize(int picWidth, int picHeight) {
        release();
        mBackgroundThread = new HandlerThread("Panorama frame Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        mImageReader = ImageReader.newInstance(picWidth, picHeight, PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
        width = picWidth;
        height = picHeight;
    }

    /**
     * The reader's surface, null before setSize and after release.
     */
    public Surface getSurface() {
        return mImageReader != null ? mImageReader.getSurface() : null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }
}
