package com.telnevia.android.camera.picture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.utils.FileUtils;
import com.telnevia.basic.BaseApplication;
import com.telnevia.basic.util.UtilsKt;
import com.telnevia.jni.gesture.GestureDetector;

import java.nio.ByteBuffer;

/**
 * Feeds RGBA camera frames (every 5th one, 720×DEF_HEIGHT, drawn by MyTextureView) from an
 * ImageReader into GestureDetector on a background thread and reports each gesture it finds
 * through CallBack. The first frame after setGesture() authorizes and initializes the detector and
 * is not examined; later frames are.
 */
public class GestureRecognitionController {
    private static final String TAG = "GestureRecognition";
    /**
     * The detector's model, copied from the assets to the cache directory.
     */
    private static final String MODEL_ASSET = "gesture_detect.mnn";

    public static final int DEF_WIDTH = 720;
    public static final int DEF_HEIGHT = FileUtils.IS_NOTE3 ? 960 : 1280;

    private final Context context;
    private final CallBack callBack;
    private GestureDetector gestureDetector;

    private boolean isPreRecycle;
    private boolean firstGestureFrame;
    private boolean preDetecting;
    private boolean updating = false;
    private int width;
    private int height;
    /**
     * 0..3: the picture's turn in quarter turns, as the detector expects it.
     */
    private int gestureOrientation = 0;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ImageReader mImageReader;

    public interface CallBack {
        /**
         * 识别到手势，结果为检测库返回的数组（手势类型及位置），在识别线程上回调
         *
         * @param result the detector's result; empty results are not reported
         */
        void onGestureRecognitionResult(int[] result);
    }

    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireLatestImage();
                    if (image != null) {
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        byte[] rgba = packRows(buffer, width, height, pixelStride, rowStride);
                        // Closed before detecting, so the single-image reader can take the next frame.
                        image.close();
                        recognize(width, height, rgba);
                    }
                    // Teardown asked for by release() runs here, after the current frame is done.
                    if (isPreRecycle) {
                        doRecycler();
                    }
                }
            };

    public GestureRecognitionController(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * 开始手势识别：the next frame initializes the detector.
     */
    public void setGesture() {
        firstGestureFrame = true;
    }

    /**
     * @param orientation the picture's turn, 0..3 quarter turns
     */
    public void setGestureOrientation(int orientation) {
        gestureOrientation = orientation;
    }

    /**
     * Makes the reader only when the size changes (or after release).
     */
    public void setSize(int picWidth, int picHeight) {
        if (width == picWidth && height == picHeight && mImageReader != null && !isPreRecycle) {
            return;
        }
        stopBackgroundThread();
        if (mImageReader != null) {
            mImageReader.close();
        }
        // RGBA_8888 with maxImages 1: frames arriving while one is held are dropped.
        mImageReader = ImageReader.newInstance(picWidth, picHeight, PixelFormat.RGBA_8888, 1);
        startBackgroundThread();
        isPreRecycle = false;
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
        width = picWidth;
        height = picHeight;
    }

    /**
     * Valid only after setSize().
     */
    public Surface getSurface() {
        return mImageReader.getSurface();
    }

    /**
     * Only sets a flag: the reader and the detector are freed on the frame thread with the next frame.
     */
    public void release() {
        isPreRecycle = true;
    }

    public boolean isUpdating() {
        return updating;
    }

    private void recognize(int width, int height, byte[] rgba) {
        if (firstGestureFrame) {
            gestureDetector = new GestureDetector();
            //对SDK进行授权
            boolean authorizeResult = GestureDetector.authorize(context, "YOUR_AUTH_KEY");
            if (!authorizeResult) {
                authorizeResult = GestureDetector.authorize(context, BaseApplication.Companion.getInstance().getAUTH_CODE());
            }
            Logger.e(TAG, authorizeResult ? "手势识别库授权成功" : "手势识别库授权失败");
            String modelPath = context.getCacheDir() + "/" + MODEL_ASSET;
            try {
                UtilsKt.copyAssetResource2File(context, MODEL_ASSET, modelPath);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            gestureDetector.initDetectorComponent(modelPath, width, height);
            preDetecting = true;
            firstGestureFrame = false;
        } else if (preDetecting) {
            updating = true;
            int[] result = gestureDetector.getResult(rgba, width, height, gestureOrientation);
            if (result != null && result.length > 0) {
                callBack.onGestureRecognitionResult(result);
            }
            updating = false;
        }
    }

    /**
     * The frame's RGBA bytes without the padding at each row end.
     */
    private static byte[] packRows(ByteBuffer buffer, int width, int height, int pixelStride, int rowStride) {
        int rowBytes = width * pixelStride;
        byte[] out = new byte[rowBytes * height];
        for (int row = 0; row < height; row++) {
            buffer.position(row * rowStride);
            buffer.get(out, row * rowBytes, Math.min(rowBytes, buffer.remaining()));
        }
        return out;
    }

    private synchronized void doRecycler() {
        mImageReader.close();
        mImageReader = null;
        preDetecting = false;
        firstGestureFrame = false;
        if (gestureDetector != null) {
            gestureDetector.releaseMemory();
            gestureDetector = null;
        }
        // The frame thread is this one: it is asked to quit and ends after this message.
        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Gesture recognition Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        HandlerThread thread;
        synchronized (this) {
            thread = mBackgroundThread;
        }
        if (thread != null) {
            thread.quitSafely();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }
}
