/*
 * Feeds camera frames to a native object tracker, starting from a rectangle the caller picks and
 * reporting the tracked box through a callback. setSize builds a one-image RGBA ImageReader whose
 * listener runs on a HandlerThread. setTrackedRect arms a start on the next frame, which
 * authorizes, loads the models and calls trackerStart. Later frames call trackerUpdate at most
 * once per 40 ms, and every frame is ignored while the callback reports a finger down. release
 * only sets a flag; teardown, including freeing native memory, happens in the next frame callback.
 */
package com.telnevia.android.camera.picture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.utils.FileUtils;
import com.telnevia.basic.BaseApplication;
import com.telnevia.basic.util.UtilsKt;
import com.telnevia.jni.objtrack.AIObjTrackNative;

import java.nio.ByteBuffer;

public class ObjectStrackController {
    private static final String TAG = "ObjectStrackController";

    private Context context;
    private long lastDetectTime = 0;

    /**
     * Set by release and cleared by setSize; it is checked after every frame.
     */
    private boolean isPreRecycle;
    /**
     * Counts failed updates in a row and is reset to 0 on the first success.
     */
    private int mNum = 0;

    public static final int DEF_WIDTH=720;
    public static final int DEF_HEIGHT= FileUtils.IS_NOTE3? 960 :1280;


    /**
     * Set by setTrackedRect, this makes the next frame start tracking on x, y, w and h instead of
     * updating.
     */
    private boolean firstTrackFrame;
    private int x;
    private int y;
    private int w;
    private int h;
    private int width;
    private  int height;
    /**
     * True only when trackerStart returned without the TRACK_FAILED bit.
     */
    private boolean preTracking;





    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    /**
     * Bit 10 (value 1024) of trackerStart's return marks failure, and the other bits play no part
     * in that test.
     */
    private static final int TRACK_FAILED = 0x1<<10;

    private ImageReader mImageReader;
    private byte[] mPixelData;
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {

                @Override
                public void onImageAvailable(ImageReader reader) {

                    // The reader holds a single image, so it must be closed after use for the next
                    // frame to come through.
                    Image image = mImageReader.acquireLatestImage();
                    if (image != null) {
                        int width = image.getWidth();
                        int height = image.getHeight();

                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();

                        byte[] rgba = new byte[buffer.remaining()];
                        buffer.get(rgba);

                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        int rowPadding = rowStride - pixelStride * width;

                        Logger.e("564515541154499693399999","width="+width+",height ="+height);
                        objectTracking(  width, height,rgba,pixelStride,rowPadding);

                        image.close();
                    }

                    if(isPreRecycle){
                        doRecycler();
                    }
                }

            };

    /**
     * A reader whose surface is no longer valid is rebuilt even at the same size. The old thread
     * is stopped and joined before a new one starts, so a call from the listener thread would wait
     * on itself.
     */
    public void setSize(int picWidth, int picHeight) {
        //防止相机重复配置
        if (width == picWidth && height == picHeight&&mImageReader!=null&&mImageReader.getSurface().isValid()) {
            return;
        }
        if (mImageReader != null) {
            mImageReader.close();
        }
        stopBackgroundThread();
        mImageReader = ImageReader.newInstance(picWidth, picHeight,
                PixelFormat.RGBA_8888, 1);
        startBackgroundThread();
        isPreRecycle=false;
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
        width = picWidth;
        height = picHeight;
        mPixelData = new byte[width * height * 3];
    }

    /**
     * Lets callers wait until the reader exists and its surface can take frames before handing it
     * to the camera.
     */
    public boolean isSurfaceReady(){
        return mImageReader!=null&&mImageReader.getSurface()!=null&&mImageReader.getSurface().isValid();
    }

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Object tracking Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }


    /**
     * Joins without checking the current thread, so it is called from setSize and never from the
     * tracking thread.
     */
    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public ObjectStrackController(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        // One native tracker serves the controller's lifetime, and its memory is freed in
        // doRecycler.
        aiObjTrackNative  = new AIObjTrackNative();

    }

    /**
     * The rectangle is stored as given and is read only by the next frame's trackerStart.
     */
    public void setTrackedRect(int startX, int startY, int trackW, int trackH) {
        x = startX;
        y = startY;
        w = trackW;
        h = trackH;
        firstTrackFrame = true;
    }

    public interface CallBack {
        /**
         * 跟踪框开始跟踪的时候返回值
         *
         * @param result
         */
        void onObjectTrackStartResult(int result);

        /**
         * 返回跟踪结果，取景框位置，宽和高
         *
         * @param x
         * @param y
         * @param width
         * @param height
         */
        void onObjectTrackUpdasteResult(int x, int y, int width, int height, int isGet);

        /**
         * 停止对象跟踪
         *
         * @param result
         */
        void stopObjectStrack(boolean result);

        /**
         * 获取手指是否按下
         *
         * @return
         */
        boolean ObjectTrackFingerIsDown();

    }

    private CallBack callBack;
    private AIObjTrackNative aiObjTrackNative ;
    /**
     * True while an update pass runs, including the brief span before a throttled frame returns.
     */
    private boolean updating = false;


    /**
     * setSize must have run first so that the reader exists.
     */
    public Surface getSurface() {
        return mImageReader.getSurface();
    }

    /**
     * Deferred to the next frame callback, which closes the reader and frees native memory.
     */
    public void release(){
        isPreRecycle =true;
    }

    private void doRecycler() {
        mImageReader.close();
        // Runs on the background thread itself, so the thread is only asked to quit, not joined.
        if (mBackgroundThread != null) {
            mBackgroundThread.quit();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
        preTracking=false;
        firstTrackFrame = false;
        // Native tracker memory is freed here, after the reader is closed and the thread has
        // been asked to quit.
        aiObjTrackNative.releaseMemory();
    }

    private void objectTracking( int width, int height,byte[] data, int pixelStride, int rowPadding) {
        // While a finger is down the frame is dropped, and a pending start stays armed for a later
        // frame.
        if (callBack.ObjectTrackFingerIsDown())
            return;


        if (firstTrackFrame) {
            //对SDK进行授权
            boolean authorizeResult = aiObjTrackNative.authorize(context, "YOUR_AUTH_KEY");
            if (authorizeResult) {
                Logger.e("CameraFragment", "物体跟踪库授权成功");
            } else {
                authorizeResult = aiObjTrackNative.authorize(context, BaseApplication.Companion.getInstance().getAUTH_CODE());
                if (authorizeResult)
                    Logger.e("CameraFragment", "物体跟踪库授权成功");
                else {
                    Logger.e("CameraFragment", "物体跟踪库授权失败");
                }
            }

            String model1 = context.getCacheDir() + "/feat3_0.mnn";
            String model2 = context.getCacheDir() + "/track3_0.mnn";
            // If the first copy throws, the second is skipped; either way trackerInit still gets
            // both paths.
            try {
                UtilsKt.copyAssetResource2File(context, "feat3_0.mnn", model1);
                UtilsKt.copyAssetResource2File(context, "track3_0.mnn", model2);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            aiObjTrackNative.trackerInit(model1, model2);


            long startTime = SystemClock.elapsedRealtime();

            int ret = aiObjTrackNative.trackerStart(width, height,data,
                    x,y, w, h
                    ,pixelStride,rowPadding
            );

            long endTime = SystemClock.elapsedRealtime();
            Logger.e(TAG,String.format("trackerStart %d",endTime-startTime));
            // For example, ret 0 leaves tracking on, while 1024 or 1025 turns it off; the raw
            // value goes to the callback in every case.
            preTracking = (ret & TRACK_FAILED) != TRACK_FAILED;
            callBack.onObjectTrackStartResult(ret);
            firstTrackFrame = false;

        } else if (preTracking ) {
            updating = true;
            // Frames that arrive less than 40 ms after the last update are skipped, which caps
            // updates near 25 per second.
            if ( (System.currentTimeMillis() - lastDetectTime) < 40) {
                updating = false;
                return;
            }
            lastDetectTime = System.currentTimeMillis();
            long startTime = SystemClock.elapsedRealtime();
            float[] result = aiObjTrackNative.trackerUpdate(
                    width,height,data,
                    pixelStride,rowPadding);
            Logger.e("20231226111111111111111111111111111","跟踪结果---  "+result[4]);
            // Entry 4 above 0.5 counts as a hit.
            boolean success = result[4]>0.5f;
            long endTime = SystemClock.elapsedRealtime();
            Logger.e(TAG,String.format("trackerUpdate %d",endTime-startTime));

            int results = 1;

            // On a miss the box is zeroed and results becomes 0. The count is checked before it
            // rises, so misses 1 to 51 in a row see 0 to 50, and stopObjectStrack is called on the
            // 52nd miss and every one after.
            if (!success) {
                results = 0;
                result[0] = 0;
                result[1] = 0;
                result[2] = 0;
                result[3] = 0;
                if (mNum > 50) {
                    callBack.stopObjectStrack(true);
                }
                mNum++;
                UtilsKt.getMMKV().encode("mmkv_fy_camera_istrackin_target_loss", true);
            }else {
                mNum = 0;
                UtilsKt.getMMKV().encode("mmkv_fy_camera_istrackin_target_loss", false);
            }

            // The loss flag above is written on every update, but the box is only passed on while
            // the MMKV tracking flag is set. The casts drop the fraction, so 12.9 becomes 12.
            if(UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_mtracker_istracking",false)) {
                callBack.onObjectTrackUpdasteResult((int) result[0], (int) result[1], (int) result[2], (int) result[3], results);
            }
            updating = false;
        }
    }


    /**
     * Reports whether objectTracking is inside an update pass.
     */
    public boolean isUpdating() {
        return updating;
    }


















}
