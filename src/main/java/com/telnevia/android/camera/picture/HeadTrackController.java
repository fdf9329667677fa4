/*
 * Feeds camera frames to a native head and body tracker and reports the tracked box through a
 * callback. setSize builds a one-image RGBA ImageReader whose listener runs on its own
 * HandlerThread. The camera draws into getSurface, and each frame's plane 0 bytes go to headTrack
 * together with their stride data. setGesture arms a one-time setup on the next frame:
 * authorization, model copy, rotation choice and model load. Later frames are run through the
 * tracker while a shared MMKV flag says tracking is on. release only sets a flag, and the reader
 * and thread are torn down in the frame callback that follows.
 */
package com.telnevia.android.camera.picture;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import com.telnevia.jni.headBody.HeadTracker;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class HeadTrackController {

    /**
     * Used for authorization and for the cache directory that the model files are copied into.
     */
    private Context context;
    private long lastDetectTime = 0;

    private boolean isPreRecycle;
    private int mNum = 0;

    public static final int DEF_WIDTH=1080;
    public static final int DEF_HEIGHT= FileUtils.IS_NOTE3? 960 :1920;


    /**
     * Set by setGesture, this makes the next frame run the one-time tracker setup instead of
     * tracking, and it is cleared once setup ends.
     */
    private boolean firstHeadFrame;
    private int x;
    private int y;
    private int w;
    private int h;

    private int width;
    private  int height;
    /**
     * Becomes true once the tracker models are loaded; frames are only run through the tracker
     * while it holds.
     */
    private boolean preTracking;





    private static final String TAG = "HeadTrackController";
    private static final int TRACK_FAILED = 1<<10;


    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;


    private ImageReader mImageReader;
    private byte[] mPixelData;

    /**
     * Runs on mBackgroundHandler's thread, so tracking and the callbacks it triggers happen off
     * the caller's thread.
     */
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener =
            new ImageReader.OnImageAvailableListener() {

                @Override
                public void onImageAvailable(ImageReader reader) {

                    // The reader holds at most one image, so the image must be closed below or no
                    // further frame can be acquired.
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
                        // These are the bytes left at the end of each row after the pixels. For
                        // example, rowStride 4352 with pixelStride 4 and width 1080 gives 4352 -
                        // 4320 = 32.
                        int rowPadding = rowStride - pixelStride * width;

                        headTrack(width, height, rgba, pixelStride,  rowPadding);

                        image.close();
                    }

                    // A teardown asked for by release happens here, on the background thread,
                    // after the current frame has been handled.
                    if(isPreRecycle){
                        doRecycler();
                    }
                }

            };

    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("Object tracking Thread");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }


    private void stopBackgroundThread() {
        if(mBackgroundThread!=null) {
            mBackgroundThread.quitSafely();
            try {
                // doRecycler calls this from the background thread itself, where joining would
                // wait on its own thread forever, so the join is skipped there.
                if (Thread.currentThread() != mBackgroundThread) {
                    mBackgroundThread.join();
                }
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilding is skipped when the size is unchanged. Otherwise the old reader is closed, a new
     * one-image RGBA reader and a new handler thread are made, and a pending release is cancelled;
     * the camera then needs the new getSurface.
     */
    public void setSize(int picWidth, int picHeight) {
        //防止相机重复配置
        if (width == picWidth && height == picHeight) {
            return;
        }
        if (mImageReader != null) {
            mImageReader.close();
        }
        mImageReader = ImageReader.newInstance(picWidth, picHeight,
                PixelFormat.RGBA_8888, 1);
        startBackgroundThread();
        isPreRecycle=false;
        mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mBackgroundHandler);
        width = picWidth;
        height = picHeight;
        mPixelData = new byte[width * height * 3];
    }

    public HeadTrackController(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;

    }

    /**
     * 设置手势识别
     */
    public void setGesture() {
        // Only arms the setup; the tracker is created on the next frame on the background thread,
        // so each call leads to a fresh HeadTracker.
        firstHeadFrame = true;
    }

    public interface CallBack {
        /**
         * 返回跟踪结果，取景框位置，宽和高
         *
         * @param result
         */
        void onHeadTrackUpdasteResult(float[] result);

        /**
         * 停止跟踪
         *
         * @param result
         */
        void stopHeadTrack(boolean result);
    }

    private CallBack callBack;

    /**
     * Set while a tracker run is in progress so that isUpdating can report it; it stays false
     * during the setup frame.
     */
    private boolean updating = false;


    /**
     * setSize must have run first, since the reader is only made there.
     */
    public Surface getSurface() {
        return mImageReader.getSurface();
    }

    /**
     * Nothing is closed here; the teardown waits until the next frame reaches the listener.
     */
    public void release(){
        isPreRecycle =true;
    }

    private void doRecycler() {
        mImageReader.close();
        stopBackgroundThread();
        preTracking=false;
        firstHeadFrame = false;
    }

    /**
     * Rotation passed to the tracker; the setup frame may overwrite it from the stored angle.
     */
    private int screenOrientation = Surface.ROTATION_90;

    public void setHeadOrientation( int rotation) {
        screenOrientation = rotation;
    }
    private HeadTracker mHeadDetector;

    private void headTrack(int width, int height, byte[] data, int pixelStride, int rowPadding) {

        if (firstHeadFrame) {
            // Authorization first tries the fixed key, then falls back to the application's code.
            // A failure is only logged, and setup goes on.
            mHeadDetector = new HeadTracker();
            //对SDK进行授权
            boolean authorizeResult = mHeadDetector.authorize(context, "YOUR_AUTH_KEY");
            if (authorizeResult) {
                Logger.e("手势识别", "人脸检测库授权成功");
            } else {
                authorizeResult = mHeadDetector.authorize(context, BaseApplication.Companion.getInstance().getAUTH_CODE());
                if (authorizeResult) {
                    Logger.e("手势识别", "人脸检测库授权成功");
                } else {
                    Logger.e("手势识别", "人脸检测库授权失败");
                }
            }

            // Each model is copied from assets to the cache directory. A copy failure is only
            // printed, and initModel still gets the path.
            String modelDetectorPath = context.getCacheDir() + "/headdet7.0.mnn";
            try {
                UtilsKt.copyAssetResource2File(context, "headdet7.0.mnn", modelDetectorPath);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            String modelDealerPath = context.getCacheDir() + "/headreid1.3.mnn";
            try {
                UtilsKt.copyAssetResource2File(context, "headreid1.3.mnn", modelDealerPath);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            String modelDetectorPath2 = context.getCacheDir() + "/bodydet1.1.mnn";
            try {
                UtilsKt.copyAssetResource2File(context, "bodydet1.1.mnn", modelDetectorPath2);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            String modelDealerPath2 = context.getCacheDir() + "/bodyreid1.0.mnn";
            try {
                UtilsKt.copyAssetResource2File(context, "bodyreid1.0.mnn", modelDealerPath2);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // Maps the stored angle to a Surface rotation: 0 gives ROTATION_90, 90 gives
            // ROTATION_0, 180 gives ROTATION_270 and 270 gives ROTATION_180. Any other value keeps
            // the current screenOrientation.
            int rotation = UtilsKt.getMMKV().decodeInt("mmkv_camera_gesture_recognition_rotation_angle",0);
            if (rotation == 0){
                screenOrientation = Surface.ROTATION_90;
            }else if (rotation == 90){
                screenOrientation = Surface.ROTATION_0;
            }else if (rotation == 180){
                screenOrientation = Surface.ROTATION_270;
            }else if (rotation == 270){
                screenOrientation = Surface.ROTATION_180;
            }

            Logger.e("手势识别","     初始化的时候 78878   rotation = "+rotation+"    screenOrientation = "+screenOrientation);

            mHeadDetector.initModel(modelDetectorPath, modelDealerPath, modelDetectorPath2, modelDealerPath2);
            preTracking = true;
            firstHeadFrame = false;

        } else if (preTracking) {
            updating = true;
            Logger.e("tcb test","开始跟踪");
            float[] result = mHeadDetector.run(
                    data,
                    width, height, pixelStride, rowPadding,
                    screenOrientation,
                    -1, -1);

            // An empty result, or the MMKV tracking flag being off, drops the frame with no
            // callback and no change to the loss counter.
            if (result.length >  0){
                if(UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_mtracker_istracking",false)) {
                    // Entry 4 equal to 0 counts as a lost target. The count is checked before it
                    // rises, so the first 50 lost frames in a row see 0 to 49; from the 51st on,
                    // stopHeadTrack and cancelTrack are called on every lost frame.
                    if (result[4] == 0) {
                        if (mNum >= 50) {
                            callBack.stopHeadTrack(true);
                            mHeadDetector.cancelTrack();
                        }
                        Logger.e("tcb test", "结束跟踪 ---  " + mNum);
                        Logger.e("转******", "目标丢失 ---  "+mNum);
                        mNum++;
                        UtilsKt.getMMKV().encode("mmkv_fy_camera_gesture_composition_istrackin_target_loss", true);
                        // On loss the first four entries are set to the frame centre and entry 4
                        // to 1, so the callback still gets a box. For example, a 1080 by 1920
                        // frame gives 540, 960, 540, 960.
                        result[0] = width / 2f;
                        result[1] = height / 2f;
                        result[2] = width /2f;
                        result[3] = height /2f;
                        result[4] = 1;

                        callBack.onHeadTrackUpdasteResult(result);
                    }else {
                        mNum = 0;
                        UtilsKt.getMMKV().encode("mmkv_fy_camera_gesture_composition_istrackin_target_loss", false);

                        // Entry 5 is added to entries 0 and 2, and entry 6 to entries 1 and 3,
                        // before the array is handed on.
                        result[0] += result[5];
                        result[1] += result[6];
                        result[2] += result[5];
                        result[3] +=result[6];

                        callBack.onHeadTrackUpdasteResult(result);
                    }
                }
            }
            updating = false;
        }
    }

    public boolean isUpdating() {
        return updating;
    }

    /**
     * Maps an asset read-only into memory, from its offset inside the package for its declared
     * length; openFd throws for assets that are stored compressed.
     */
    private static MappedByteBuffer loadModelFile(AssetManager assetManager, String filename) throws IOException {
        AssetFileDescriptor fileDescriptor = assetManager.openFd(filename);
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }








}
