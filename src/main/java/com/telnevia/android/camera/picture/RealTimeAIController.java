package com.telnevia.android.camera.picture;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.telnevia.jni.adaptive3d.Adaptive3DLUT;

import java.nio.ByteBuffer;

/**
 * 实时 AI 调色: feeds RGBA camera frames (720×DEF_HEIGHT, drawn by MyTextureView) from an
 * ImageReader into the Adaptive3DLUT model on a background thread. For each frame the model
 * writes a 3D look-up table (512×512, 64 blue slices of 64×64 in 8×8 tiles) that
 * AILutFilter applies to the picture; the newest one is superLUT and is reported through
 * CallBack. The first frame after setGesture() authorizes and loads the model. Without a licence the
 * model makes no table: superLUT stays null and nothing is reported.
 */
public class RealTimeAIController {
    private static final String TAG = "RealTimeAIController";
    /**
     * The model, copied from the assets to the cache directory.
     */
    private static final String MODEL_ASSET = "adaptive3dlut.mnn";
    public static final int LUT_SIZE = 512;

    public static final int DEF_WIDTH = 720;
    public static final int DEF_HEIGHT = FileUtils.IS_NOTE3 ? 960 : 1280;

    private final Context context;
    private final CallBack callBack;
    private Adaptive3DLUT adaptive3DLUT;
    private boolean authorized;

    private boolean isPreRecycle;
    private boolean firstFrame;
    private boolean preProcessing;
    private boolean updating = false;
    private int width;
    private int height;
    /**
     * The model writes into one table while the other, the last finished one, is read.
     */
    private final Bitmap[] lutBitmaps = new Bitmap[2];
    private int nextLut;
    private volatile Bitmap superLUT;

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ImageReader mImageReader;

    public interface CallBack {
        /**
         * 新的调色表，在处理线程上回调
         *
         * @param lut the new table, the same as getSuperLUT()
         */
        void onRealTimeAIResult(Bitmap lut);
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
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data);
                        int rowStride = planes[0].getRowStride();
                        image.close();
                        process(width, height, data, rowStride);
                    }
                    if (isPreRecycle) {
                        doRecycler();
                    }
                }
            };

    public RealTimeAIController(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * 开始实时调色：the next frame loads the model.
     */
    public void setGesture() {
        firstFrame = true;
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
     * The newest look-up table, null until the model has made one.
     */
    public Bitmap getSuperLUT() {
        return superLUT;
    }

    /**
     * Only sets a flag: the reader and the model are freed on the frame thread with the next frame.
     */
    public void release() {
        isPreRecycle = true;
    }

    public boolean isUpdating() {
        return updating;
    }

    private void process(int width, int height, byte[] data, int rowStride) {
        if (firstFrame) {
            adaptive3DLUT = new Adaptive3DLUT();
            authorized = adaptive3DLUT.authorize(context, "YOUR_AUTH_KEY");
            if (!authorized) {
                authorized = adaptive3DLUT.authorize(context, BaseApplication.Companion.getInstance().getAUTH_CODE());
            }
            Logger.e(TAG, authorized ? "实时AI库授权成功" : "实时AI库授权失败");
            if (authorized) {
                String modelPath = context.getCacheDir() + "/" + MODEL_ASSET;
                try {
                    UtilsKt.copyAssetResource2File(context, MODEL_ASSET, modelPath);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                adaptive3DLUT.netInit(modelPath);
            }
            preProcessing = true;
            firstFrame = false;
        } else if (preProcessing && authorized) {
            updating = true;
            Bitmap lut = lutBitmaps[nextLut];
            if (lut == null) {
                lut = Bitmap.createBitmap(LUT_SIZE, LUT_SIZE, Bitmap.Config.ARGB_8888);
                lutBitmaps[nextLut] = lut;
            }
            adaptive3DLUT.getLUTBitmap(width, height, data, rowStride, PixelFormat.RGBA_8888, lut);
            nextLut = 1 - nextLut;
            superLUT = lut;
            callBack.onRealTimeAIResult(lut);
            updating = false;
        }
    }

    private synchronized void doRecycler() {
        mImageReader.close();
        mImageReader = null;
        preProcessing = false;
        firstFrame = false;
        if (adaptive3DLUT != null) {
            adaptive3DLUT.releaseMemory();
            adaptive3DLUT = null;
        }
        mBackgroundThread.quitSafely();
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Real time AI Thread");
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
