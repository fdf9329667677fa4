/*
 * Static helpers for a camera app: bitmap decoding, rotation, compression, blurring and
 * watermarking; cache and removable-volume directory lookup; unit conversion and size formatting;
 * and device detection. Class initialization reads the build brand and model once and sets public
 * boolean flags, which isNoObject, isCamera1 and isNeedWTH combine. Shared static state includes
 * the screen metrics that getScreenSize fills and isDevice16_9 reads, the silent flag set by
 * isSilentMode, and the two volume paths that getMountedSDCardCount1 records for getSDdir. The SD
 * directory getters scan SystemUtils storages for the first removable, non-USB volume with free
 * space and otherwise reach getAppRootDir, while getSDdir scans mounted volumes through
 * reflection.
 */
package com.telnevia.android.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

import cn.wandersnail.commons.util.Logger;
import cn.wandersnail.commons.util.SystemUtils;
import cn.wandersnail.commons.util.ToastUtils;
import cn.wandersnail.commons.util.UiUtils;
import cn.wandersnail.commons.util.entity.Storage;

import com.telnevia.android.camera.CameraFragment;
import com.telnevia.android.camera.R;
import com.telnevia.basic.BaseApplication;
import com.telnevia.basic.util.UtilsKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    //是否静音模式
    public static boolean isSilent=false;
    /**
     * 把字节数组转换成位图
     *
     * @param b 字节数组
     * @return 位图对象
     */
    public static Bitmap bytes2Bimap(byte[] b) {
        // An empty array yields null without calling the decoder. A non-empty array that is not a
        // supported image also yields null, because BitmapFactory.decodeByteArray returns null
        // when it cannot decode. A null array throws NullPointerException here.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * Whether the current thread is Main thread
     *
     * @return
     */
    public static boolean isInMainThread() {
          // Compares the calling thread's Looper with the main Looper. A background thread without
          // a Looper gets null, which never equals the main Looper, so the result is false.
          return (Looper.myLooper() == Looper.getMainLooper());
    }
    /**
     * Splits a second count into hours, minutes and seconds, each truncated toward zero and padded
     * to two digits. For 3725.5: seconds = (int)(3725.5 % 60) = 5, minutes = (int)(62.09 % 60) = 2
     * and hours = (int)1.03 = 1, giving 01:02:05. Hours are not wrapped at 24, so 90000 gives
     * 25:00:00. A null argument fails on unboxing.
     */
    public static String stringForTime(Float timeSecond) {
       StringBuilder formatBuilder = new StringBuilder();
       Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
       int seconds = (int) (timeSecond % 60);
       int minutes = (int) ((timeSecond / 60) % 60);
       int hours = (int) (timeSecond / 3600);
       formatBuilder.setLength(0);

       // The Formatter writes into formatBuilder, and its toString returns that builder's text;
       // digits follow the default locale.
       return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     *  图片旋转
     * @param bitmap
     * @param angle 角度
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        // A null bitmap is returned unchanged. Otherwise a new bitmap is built through the
        // rotation matrix: at 90 or 270 degrees the result's width and height are swapped, and the
        // true flag filters pixels during the transform.
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        return bitmap;
    }
    /**
     * 获取设备品牌
     *
     * @return
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机系统语言
     *
     * @return 中文 zh 英文 en
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 对将设备已有的所有国家语言支持列表作一个简介
     *
     * @return Locale[]
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取手机系统版本号
     *
     * @return
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * The framework boolean resource is checked first. When it exists, the override from
     * getNavBarOverride wins: "1" forces false, "0" forces true, and any other value or null keeps
     * the resource value. A resource id of 0 means there is no such resource, and the fallback
     * then reports a bar on any device without a permanent menu key.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * SystemProperties is not public API, so this reads the property through reflection. Any
     * failure, including a missing class or method or an access restriction, is swallowed and null
     * is returned, which hasNavBar treats as no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        return sNavBarOverride;
    }
    
    /**
     * Returns the framework navigation_bar_height dimension in pixels only when hasNavBar reports
     * a bar. With no bar, or with no such dimension resource, the result is 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        } else {
            return 0;
        }
    }
    
    /**
     * 获得应用程序根目录的路径。
     *
     * @return 应用程序根目录
     */
    @Deprecated
    public static File getAppRootDir() {
        // Always throws. Every caller that reaches this fallback ends in a RuntimeException. The
        // fallback is reached when there is no storage list, or no removable non-USB volume with
        // free space.
        throw new RuntimeException("废弃了，不要用");
    }


    /**
     * Scans SystemUtils storages in list order and stops at the first entry that is removable, not
     * USB and reports free space. The returned directory comes from the "extSd" string in the
     * UtilsKt.getMMKV() store, falling back to getSDRootPath when that key is absent. The
     * directory is created with mkdirs if it is missing, but a failed mkdirs is not reported.
     */
    public static File getAppSDRootDir(Context context) {
        List<Storage> storages = SystemUtils.getStorages(context);
        if (storages == null) {
            return getAppRootDir();
        }
        for (Storage entity : storages) {
            //已经插入SD卡目录
            if (entity.isRemovable() && !entity.isUsb()) {
                if (entity.getAvailaleSize() > 0) {

                    // Java evaluates the default argument before decodeString runs, so
                    // getSDRootPath rescans the storages even when "extSd" is stored.
                    String extSdPath = UtilsKt.getMMKV().decodeString("extSd", getSDRootPath(context));
                    File f = new File(extSdPath);
                    Logger.d("FileUtils","exists:"+f.exists()+f.getPath());
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    return f;
                }
            }

        }
        return getAppRootDir();
    }

    /**
     * Uses the same first-match scan as getAppSDRootDir but ignores the stored "extSd" value. It
     * appends Android/data/<package name> to the volume root from getSDRootPath, which gives the
     * app's own folder on that volume.
     */
    public static File getSDPanoPermissionDir(Context context){
        List<Storage> storages = SystemUtils.getStorages(context);
        if (storages == null) {
            return getAppRootDir();
        }
        for (Storage entity : storages) {
            //已经插入SD卡目录
            if (entity.isRemovable() && !entity.isUsb()) {
                if (entity.getAvailaleSize() > 0) {
                    String extSdPath = getSDRootPath(context);
                    File f = new File(extSdPath,"Android/data/"+context.getPackageName());
                    Logger.d("FileUtils","getPath:"+f.getPath());
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    return f;
                }
            }

        }
        return getAppRootDir();
    }

    /**
     * Returns the path of the first storage entry that is removable, not USB and has free space,
     * which is the same selection the two directory getters above make. With no such entry, the
     * call reaches getAppRootDir before getAbsolutePath can run.
     */
    public static String getSDRootPath(Context context){
        List<Storage> storages = SystemUtils.getStorages(context);
        if (storages == null) {
            return getAppRootDir().getAbsolutePath();
        }
        for (Storage entity : storages) {
            //已经插入SD卡目录
            if (entity.isRemovable() && !entity.isUsb()) {
                if (entity.getAvailaleSize() > 0) {
                    return entity.getPath();
                }
            }

        }
        return getAppRootDir().getAbsolutePath();
    }
    /**
     * 获得照片目录。
     *
     * @return 照片目录
     */
    public static File getPhotoDir(Context context) {
        // Internal photos go to <cacheDir>/images. mkdir creates only this last level, under the
        // app cache directory.
        File picDir = new File(context.getCacheDir(), "images");
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        return picDir;
    }

    public static File getPhotoSDDir(Context context) {
        // SD photos use the root from getAppSDRootDir with no subfolder, so getPhotoSDDir and
        // getVideoSDDir resolve to the same folder.
        File picDir = getAppSDRootDir(context);
        Logger.d("FileUtils","getPhotoSDDir:"+picDir.getAbsolutePath());
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        return picDir;
    }
    public static File getPanoFinalTempDir(Context context){
        // Panorama output is staged in <cacheDir>/pano; mkdirs also creates any missing parents.
        File panoTmpDir = new File(context.getCacheDir(),"pano");
        if (!panoTmpDir.exists()){
            panoTmpDir.mkdirs();
        }
        return panoTmpDir;
    }
    public static File getPanoSDDir1(Context context){
        // Places the pano folder under the app folder from getSDPanoPermissionDir, so the path is
        // <volume root>/Android/data/<package>/pano.
        File panoTmpDir = new File(getSDPanoPermissionDir(context),"pano");
        if (!panoTmpDir.exists()){
            panoTmpDir.mkdirs();
        }
        return panoTmpDir;
    }
    public static File getPanoSDDir(Context context){
        // Resolves the same <volume root>/Android/data/<package>/pano path as getPanoSDDir1.
        File panoTmpDir = new File(getSDPanoPermissionDir(context),"pano");
        if (!panoTmpDir.exists()){
            panoTmpDir.mkdirs();
        }
        return panoTmpDir;
    }

    /**
     * 获得视频目录。
     *
     * @return 视频目录
     */
    public static File getVideoDir(Context context) {
        // Internal videos go to <cacheDir>/videos, a sibling of the images folder from
        // getPhotoDir.
        File videoDir = new File(context.getCacheDir(), "videos");
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }
        return videoDir;
    }

    public static File getVideoSDDir(Context context) {
        // Returns the SD root itself, as getPhotoSDDir does; getAppSDRootDir has already tried to
        // create a missing root before this check runs.
        File picDir = getAppSDRootDir(context);
        if (!picDir.exists()) {
            picDir.mkdir();
        }
        return picDir;
    }

    // Toast提示
    public static void showToast(Context context, String text) {
        // Only the text is used; ToastUtils.showShort is called without the context.
        ToastUtils.showShort(text);
    }

    /**
     * Shrinks in two stages. The bitmap is JPEG-encoded at quality 100 and re-encoded at 50 if the
     * first result exceeds 1024 KB. The encoded bytes are then measured in bounds-only mode and
     * decoded again with a subsampling factor aimed at a 480x800 box. The subsampled bitmap then
     * goes through the quality loop in compressImage.
     */
    public static Bitmap comp1(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里以50的质量压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // This bounds-only decode fills only outWidth and outHeight, but it consumes the stream,
        // so a fresh ByteArrayInputStream is built before the real decode.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // For a 4000x3000 image, w > h and w > 480, so be = (int)(4000 / 480) = 8. A 3000x4000
        // image takes the height branch: (int)(4000 / 800) = 5. A square image matches neither
        // branch and keeps be = 1. The decoder uses the largest power of two not above
        // inSampleSize, so 5 acts as 4.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressImage(bitmap);
    }

    /**
     * Lowers JPEG quality in steps of 10 until the encoded size is at most 100 KB or quality 0 has
     * been tried. The first loop
     * pass repeats quality 100 before the decrement takes effect, so a 300 KB image is tried at
     * 100, then 90, then 80, and so on.
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            // 循环判断如果压缩后图片是否大于100kb,大于继续压缩 压缩options%，把压缩后的数据存放到baos中
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded from the last encoding, so it carries that quality's JPEG
        // artifacts; the input bitmap is left unrecycled.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }
    public static String getPhoneMODEL() {
        return android.os.Build.MODEL;
    }
    /**
     * Builds the two-line watermark text that addWaterMark splits on the newline. When the static
     * CameraFragment.BLUTOOTH_OK flag is set, the first line also carries "@" and
     * CameraFragment.gimbalModel. The second line is the current time from getTime.
     */
    public static String getWaterText(Context context) {

        if (CameraFragment.BLUTOOTH_OK) {
            return "Orbit Cam@" + CameraFragment.gimbalModel + "\n" + getTime(context);
        }else {

            return "Orbit Cam\n" + getTime(context);
        }
    }

    public static String getTime(Context context) {

        // The pattern is read from the water_time string resource, and SimpleDateFormat then
        // formats with the default locale.
        SimpleDateFormat format=new SimpleDateFormat(context.getString(R.string.water_time));

       long time = System.currentTimeMillis();
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Returns the constant true without inspecting anything.
     */
    public static boolean isSurfaceView() {
        return true;
    }


    /**
     * 在位图上绘制水印文字
     *
     * @param bitmap
     * @param sdtext
     * @return
     */
    public static Bitmap addWaterMark(Bitmap bitmap, String sdtext) {

        // Copies the source into a new ARGB_8888 bitmap of the same size and draws each
        // newline-separated line of sdtext in white 12 dp text near the lower left. The source is
        // recycled at the end, so callers may use only the returned bitmap afterwards. A null
        // sdtext leaves a plain copy.
        int w = bitmap.getWidth();
     


        int h = bitmap.getHeight();


        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 获取画布要画的区域
        Rect dst = new Rect(0, 0, w, h);

       
        Paint paint;
        Canvas canvas;
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas = new Canvas(bmp);
        // src and dst have the same size, so drawBitmap copies pixel for pixel with no scaling.
        canvas.drawBitmap(bitmap, src, dst, paint);
        if (sdtext != null) {
            String[] texts = sdtext.split("\n");

            Paint pTxt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

            int textsize = UiUtils.dp2px(12f);
            pTxt.setTextSize(textsize);
            pTxt.setColor(Color.WHITE);
            Rect rect = new Rect();



            int space = UiUtils.dp2px(3f);

            int padingLeft = UiUtils.dp2px(20f);
            int padingBottom = UiUtils.dp2px(16f);
            // The bounds are measured over the whole string, newline included, and rect.height()
            // is then used as the height of every line.
            pTxt.getTextBounds(sdtext, 0, sdtext.length(), rect);//得到文字的画框
            int len = texts.length;

            for (int i = 0; i < len; i++) {
                // Lines are stacked upward from the bottom. The last line's baseline sits
                // padingBottom above the bottom edge, and each earlier line is one rect height
                // plus space higher. With two lines, h = 1000, rect height 40, space 9 and
                // padingBottom 48, the baselines fall at 1000 - 49 - 48 = 903 and 1000 - 48 = 952.
                canvas.drawText(texts[i], padingLeft, h - (len - i - 1) * (rect.height() + space) - padingBottom, pTxt);
            }
           
        }
        canvas.save();
        canvas.restore();
        bitmap.recycle(); 
        return bmp;
    }

    
   

    /**
     * 获取可用内存
     */
    public static String getAvailableInternalMemorySize() {
        // Formats SystemUtils.getExternalFreeSpace through formatFileSize. At or above 100 GiB
        // (100L << 30) the number is shown whole, so 128 GiB prints 128G. Below that one decimal
        // is kept, so 3.5 GiB prints 3.5G.
        long availableBlocks = SystemUtils.getExternalFreeSpace();
        DecimalFormat df;
        if (availableBlocks >= (100L << 30L)) {
            df = new DecimalFormat("#");
        } else {
            df = new DecimalFormat("#.0");
        }
        return formatFileSize(availableBlocks, df);
    }

    // 换算单位
    public static String formatFileSize(long size, DecimalFormat df) {
        // Each branch divides by the largest binary unit not above the size, stepping by 1024, and
        // formats the quotient with df. For 1536 bytes, pattern "#.0" gives 1.5K, while pattern
        // "#" rounds half to even and gives 2K. Sizes below 1024 print as plain bytes without df,
        // and so do negative sizes. Sizes of 2^60 or more get a fixed out-of-range text.
        String fileSizeString = "";
        if (size < 1024L) {
            fileSizeString = size + "B";
        } else if (size < (1L << 20L)) {
            fileSizeString = df.format(size / 1024.0f) + "K";
        } else if (size < (1L << 30L)) {
            fileSizeString = df.format(size / (float) (1L << 20L)) + "M";
        } else if (size < (1L << 40L)) {
            fileSizeString = df.format(size / (float) (1L << 30L)) + "G";
        } else if (size < (1L << 50L)) {
            fileSizeString = df.format(size / (float) (1L << 40L)) + "T";
        } else if (size < (1L << 60L)) {
            fileSizeString = df.format(size / (float) (1L << 50L)) + "P";
        } else {
            fileSizeString = "size: out of range";
        }
        return fileSizeString;
    }

    public static boolean isCameraFrontNoAf(Context context) {
        boolean isNoAf;
        // True only when the stored camera position is 1 and the model equals the constant below.
        // getPhoneMODEL is not lower-cased here, unlike in the static detection block, so this
        // match is case-sensitive.
        int camerapos = UtilsKt.getMMKV().decodeInt("mmkv_camera_pos");
        final String manufacturerstr = "BLA-AL00";
        if ((camerapos == 1) && (manufacturerstr.equals(FileUtils.getPhoneMODEL()))) {
            isNoAf = true;
        } else {
            isNoAf = false;
        }
        return isNoAf;
    }

    
    /**
     * These screen metrics stay zero until getScreenSize runs; isDevice16_9 reads height and
     * width.
     */
    public static int width;//屏幕宽度
    public static int height;//屏幕高度
    public static float density;
    public static int densityDpi;
    public static void getScreenSize(Activity activity) {
        // Reads the default display's metrics through the activity's window manager and overwrites
        // the shared static fields, so each call reflects the display's current orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        Logger.e("1841894516545"," width = "+ width + " ,height= " + height);
        density = metrics.density;
        densityDpi = metrics.densityDpi;
    }

    /**
     * @功能: px转dp
     * @说明: 根据手机的分辨率从px(像素)的单位 转成为dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: at density 2.0, 101
        // px gives 50.5 + 0.5 = 51 dp. For negative input the cast truncates toward zero, so the
        // rounding is not symmetric.
        return (int) (pxValue / scale + 0.5f);
    }

    //根据手机的分辨率从 dp 的单位 转成为 px
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as px2dp in the other direction: at density 2.75, 16 dp gives 44
        // + 0.5 = 44.5, which casts to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @功能: px转sp
     * @说明: 根据手机的分辨率从px像素转成成为sp
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so the sp results depend on the system
        // font size setting.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @功能: sp转px
     * @说明: 根据手机的分辨率从sp转px
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Device flags stay false until the static block below sets them from the build brand and
     * model during class initialization. They are public and mutable, so any code can change them
     * later.
     */
    public static  boolean IS_VIVO = false;
    public static  boolean IS_OPPO = false;
    public static  boolean IS_SAMSUNG = false;
    public static  boolean IS_HUAWEI = false;
    public static  boolean IS_LG = false;
    public static  boolean IS_HUAWEI_P9 = false;  //华为9
    public static  boolean IS_NOVA = false;  ///华为nova
    public static  boolean IS_HUAWEIP10 = false; ///华为P10
    public static  boolean IS_HUAWEIP10P = false; ///华为P10 Plus
    public static  boolean IS_HUAWEI_META8= false;
    public static  boolean IS_HUAWEI_META10 = false;  //华为meta10
    public static  boolean IS_SAMSUNG_S9P = false;  //三星
    public static  boolean IS_SAMSUNG_S9 = false;  //三星
    public static  boolean IS_SAMSUNG_N9 = false;  //三星
    public static  boolean IS_SAMSUNG_N9U = false;  //三星
    public static  boolean IS_SAMSUNG_S8P = false;  //三星
    public static  boolean IS_SAMSUNG_S7 = false;  //三星
    public static  boolean IS_SAMSUNG_N8 = false;  //三星
    public static  boolean IS_SAMSUNG_S6 =false;  //三星
    public static  boolean IS_MATE_10_PRO =false;  //华为Mate_10_Pro
    public static  boolean IS_P20_PRO =false;  //华为p20 pro
    public static  boolean IS_MI_8=false;//小米8
    public static  boolean IS_VX20=false;
    public static  boolean IS_VX21=false;
    public static  boolean IS_NEX=false;
    public static  boolean IS_OE106 =false;
    public static  boolean IS_GOOGLE =false;//google手机
    public static  boolean IS_XIAOMI =false;
    public static  boolean IS_HONGMI =false;//红米
    public static  boolean IS_HTC =false;
    public static  boolean IS_MEIZU =false;//魅族手机品牌
    public static  boolean IS_M1_METAL =false;//魅族M1 metal手机
    public static  boolean IS_ONEPLUS =false;//OnePlus手机
    public static  boolean IS_ONEPLUS3 =false;//OnePlus3
    public static  boolean IS_2Q4D200 =false;
    public static  boolean IS_MIA1 =false;//小米
    public static  boolean IS_MI2S =false;//小米
    public static  boolean IS_PIXELXL =false;//google pixel XL
    public static  boolean IS_DE106 =false;
    public static  boolean IS_ONEPLUS_A6000 =false; //1Plus 6
    public static  boolean IS_RMX1991 =false;
    public static  boolean IS_NOTE3 =false; //Note 3
    public static  boolean IS_XIAOMICC9 =false; //Xiao CC9
    public static  boolean IS_REDMINOTE12 =false; //Xiao REDMI NOTE12
    public static  boolean IS_HONOR8X =false; //honor 8X
    public static  boolean IS_HONORPLAY6TPRO =false; //荣耀play6t pro
    public static  boolean IS_SANXINGS23 = false;//三星
    public static  boolean IS_SANXINGA53 = false;//三星
    public static  boolean IS_SANXINGS21 = false;//三星




    // 根据品牌和型号识别机型
    static {
        // Both strings are lower-cased with Locale.ENGLISH, so the comparisons below do not depend
        // on the device locale's case rules.
        String PhoneModelL = FileUtils.getPhoneMODEL().toLowerCase(Locale.ENGLISH);
        final String brand = FileUtils.getDeviceBrand().toLowerCase(Locale.ENGLISH);
        Logger.e("222999999999292929","phoneModel = " + PhoneModelL + " deviceBrand = " + brand);
        // The brand checks form a single else-if chain, so at most one brand flag is set. Two
        // brand strings set the same flag, and one model-substring check runs only inside its
        // brand's branch.
        if("vivo".equals(brand)) {
            IS_VIVO = true;
        } else if ("oppo".equals(brand)) {
            IS_OPPO = true;
        }else if ("google".equals(brand)){
            IS_GOOGLE = true;
        }else if ("samsung".equals(brand)) {
            IS_SAMSUNG = true;
        } else if ("huawei".equals(brand)|| "honor".equals(brand)) {
            IS_HUAWEI = true;
        } else if ("xiaomi".equals(brand)) {
            IS_XIAOMI = true;
            if (PhoneModelL.contains("redmi")) {
                IS_HONGMI = true;
            }
        }else if ("htc".equals(brand)){
            IS_HTC = true;
        }else if ("meizu".equals(brand)){
            IS_MEIZU = true;
        }

        // The model checks are independent ifs on the lower-cased model, so several flags can be
        // true at once. A substring check and an exact-match check can both succeed for the same
        // model.
        if("m1 metal".equals(PhoneModelL)){
            IS_M1_METAL = true;
        }
        if(PhoneModelL.contains("oneplus")){
            IS_ONEPLUS = true;
        }
        if("oneplus a3010".equals(PhoneModelL)){
            IS_ONEPLUS3 = true;
        }
        if("htc 2q4d200".equals(PhoneModelL)){
            IS_2Q4D200 = true;
        }
        if("mi 8".equals(PhoneModelL)){
            IS_MI_8 = true;
        }
        if("mi a1".equals(PhoneModelL)){
            IS_MIA1 = true;
        }
        if("mix 2s".equals(PhoneModelL)){
            IS_MI2S = true;
        }
        if("bla-al00".equals(PhoneModelL)){
            IS_MATE_10_PRO = true;
        }
        if("clt-al01".equals(PhoneModelL)){
            IS_P20_PRO = true;
        }
        if("eva-al00".equals(PhoneModelL)){
            IS_HUAWEI_P9 = true;
        }
        if("huawei caz-al10".equals(PhoneModelL)){
            IS_NOVA = true;
        }
        if("vtr-al00".equals(PhoneModelL)){
            IS_HUAWEIP10 = true;
        }
        if("vky-al00".equals(PhoneModelL)||"vky-l29".equals(PhoneModelL)||"vky-129".equals(PhoneModelL)){
            IS_HUAWEIP10P = true;
        }
        if("huawei nxt-al10".equals(PhoneModelL)){
            IS_HUAWEI_META8 = true;
        }
        if("alp-al00".equals(PhoneModelL)){
            IS_HUAWEI_META10 = true;
        }
        if("sm-g9650".equals(PhoneModelL)){
            IS_SAMSUNG_S9P = true;
        }
        if("sm-g9600".equals(PhoneModelL)|| "sm-g9608".equals(PhoneModelL)){
            IS_SAMSUNG_S9 = true;
        }
        if("sm-n9500".equals(PhoneModelL)){
            IS_SAMSUNG_N8 = true;
        }
        if("sm-g9550".equals(PhoneModelL)){
            IS_SAMSUNG_S8P = true;
        }
        if("sm-g9350".equals(PhoneModelL)){
            IS_SAMSUNG_S7 = true;
        }
        if("sm-g9208".equals(PhoneModelL)){
            IS_SAMSUNG_S6 = true;
        }
        if("sm-n9600".equals(PhoneModelL)){
            IS_SAMSUNG_N9 = true;
        }
        if("sm-n960u".equals(PhoneModelL)){
            IS_SAMSUNG_N9U = true;
        }
        if("vivo x20plus a".equals(PhoneModelL)){
            IS_VX20 = true;
        }
        if("vivo nex a".equals(PhoneModelL) ||"vivo nex s".equals(PhoneModelL)){
            IS_NEX = true;
        }

        if("vivo x21a".equals(PhoneModelL)){
            IS_VX21 = true;
        }
        if("pixel xl".equals(PhoneModelL)){
            IS_PIXELXL = true;
        }
        if("de106".equals(PhoneModelL)){
            IS_DE106 = true;
        }
        if("oneplus a6000".equals(PhoneModelL)|| "oneplus a6003".equals(PhoneModelL)){
            IS_ONEPLUS_A6000 = true;
        }


        if("oe106".equals(PhoneModelL)){
            IS_OE106 = true;
        }
        if("rmx1991".equals(PhoneModelL)){
            IS_RMX1991 = true;
        }
        // This exact model match also requires the brand string, unlike the other model checks.
        if("sm-n9009".equals(PhoneModelL)&&"samsung".equals(brand)){
            IS_NOTE3 = true;
        }
        if("mi cc9 pro".equals(PhoneModelL)){
            IS_XIAOMICC9 = true;
        }
        if("redmi note 12 5g ".equals(PhoneModelL)){
            IS_REDMINOTE12 = true;
        }
        if("jsn-al00a".equals(PhoneModelL)){
            IS_HONOR8X = true;
        }
        if("tfy-an40".equals(PhoneModelL)){
            IS_HONORPLAY6TPRO = true;
        }

        if("sm-s918u".equals(PhoneModelL)){
            IS_SANXINGS23 = true;
        }
        if("sm-a5360".equals(PhoneModelL)){
            IS_SANXINGA53 = true;
        }
        if("sm-g991u".equals(PhoneModelL)){
            IS_SANXINGS21 = true;
        }
    }
    /**
     * True when any of six model flags from the static block is set.
     */
    public static boolean isNoObject(){
        return IS_SAMSUNG_S9P || IS_SAMSUNG_N9 ||IS_HUAWEIP10P ||IS_PIXELXL ||IS_SAMSUNG_S9 || IS_DE106;
    }
    /**
     * True when any of four model flags from the static block is set.
     */
    public static  boolean isCamera1(){

        return IS_DE106 ||IS_ONEPLUS_A6000 ||IS_ONEPLUS3|| IS_SAMSUNG_S7;
    }
    /**
     * Mirrors one brand flag from the static block.
     */
    public static  boolean isNeedWTH() { return IS_GOOGLE; }

    public static boolean isDevice16_9(){
        // Chooses whichever of 16:9 and 4:3 is closer to height/width. For 2340x1080, the ratio
        // 2.167 is 0.389 from 1.778 and 0.833 from 1.333, so the result is true. Before
        // getScreenSize has run, width is 0, the ratio is NaN or infinite, both comparisons fail,
        // and the result is false.
        double screenRate=1.0*height/width;
        return Math.abs(screenRate-(16/9.0))< Math.abs(screenRate-(4/3.0));
    }

    /**
     * stat 0 keeps one decimal, 1 keeps two, and any other value keeps none; "##0" ensures a
     * leading zero. For 3.14159f, stat 1 gives 3.14, and for 0.5f, stat 0 gives 0.5. DecimalFormat
     * rounds half to even.
     */
    public static String changeFloat(float flo, int stat){
        DecimalFormat df;
        if(stat == 0){
            df = new DecimalFormat("##0.0");
        }else if(stat ==1){
            df = new DecimalFormat("##0.00");
        }else {
            df = new DecimalFormat("##0");
        }
        return df.format(flo);
    }




    /**
     * Blurs with RenderScript's intrinsic blur into a mutable copy and leaves the input bitmap's
     * pixels as they were. The U8_4 element expects four bytes per pixel, which matches ARGB_8888
     * input, and ScriptIntrinsicBlur accepts radii above 0 and up to 25. A RenderScript context
     * and its allocations are created and destroyed on every call.
     */
    public static Bitmap changeBitBlur(Context context, Bitmap bitmap,float radius) {
        Bitmap blurBitmap = bitmap.copy(bitmap.getConfig(), true);
        RenderScript renderScript = RenderScript.create(context);
       
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

       
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        
        scriptIntrinsicBlur.setRadius(radius);
        
        scriptIntrinsicBlur.setInput(input);
        
        scriptIntrinsicBlur.forEach(output);
       
        // copyTo reads the output allocation, so it has to run before the allocations are
        // destroyed.
        output.copyTo(blurBitmap);
        scriptIntrinsicBlur.destroy();
        input.destroy();
        output.destroy();
        renderScript.destroy();

        return blurBitmap;
    }

    public static boolean isSilentMode(Context mContext) {
        AudioManager manager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, meaning vibrate or silent, counts as silent. The
        // result is also kept in the static isSilent field until the next call.
        isSilent = manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
        return isSilent;
    }
    
    public static String getPanoOriginTempPath(Context context, String timeStr){
        String panoTempPath = null;
        // Returns null unless the stored pano-original flag is true. It then builds
        // <cacheDir>/pano_temp/<timeStr>.jpg and creates only the parent folder, not the file. The
        // same timeStr always maps to the same path.
        boolean keepOriginal = UtilsKt.getMMKV().decodeBool("mmkv_camera_pano_original_save");
        if (keepOriginal) {
            File panoOriDir = new File(context.getCacheDir(),"pano_temp/"+timeStr+".jpg");
            if (panoOriDir.getParentFile() != null && !panoOriDir.getParentFile().exists()) {
                panoOriDir.getParentFile().mkdirs();
            }
            panoTempPath = panoOriDir.getAbsolutePath();
        }
        Log.d("FileUtils", "panoTempPath:"+panoTempPath);
        return panoTempPath;
    }
    /**
     * Every event line is logged under this tag.
     */
    private static final String UMENG_KEY = "camera_back_screen";
    /**
     * Has nine placeholders: time|model_brand|phone unique id|module|thread level/TAG: text.
     */
    private static final String UMENG_MSG_FORMAT = "%s|%s_%s|%s|%s|%s %s/%s: %s";
    public static void eventToMobclickAgent(String module, String logLever, String TAG, String message){
        try {
            // Builds one line from the current time, device model and brand, the application's
            // phone unique id, the module, thread name, level, tag and message. For levels E or W
            // in either case, the current thread's stack frames are appended, one per
            // CRLF-separated line. The switch matches only upper-case V, D, I, W and E; any other
            // value builds the line but logs nothing. Any exception, such as a null level reaching
            // the switch, is caught and printed.
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
            String phoneMODEL = FileUtils.getPhoneMODEL();
            String deviceBrand = FileUtils.getDeviceBrand();
            String threadName = Thread.currentThread().getName();
            String eventText = message;
            if ("E".equalsIgnoreCase(logLever) || "W".equalsIgnoreCase(logLever)) {//错误级别会附带堆栈信息
                StringBuilder sb = new StringBuilder().append(message);
                for (StackTraceElement item : Thread.getAllStackTraces().get(Thread.currentThread())) {
                    sb.append("\r\n").append(item.toString());
                }
                eventText = sb.toString();
            }
            String eventTime = String.format(Locale.ENGLISH, UMENG_MSG_FORMAT, currentTime, phoneMODEL
                    , deviceBrand, BaseApplication.Companion.getInstance().getPhoneUniqueId(), module, threadName, logLever, TAG, eventText);
            switch (logLever){
                case  "V":
                case "D":
                    Logger.d(UMENG_KEY,eventTime);
                    break;
                case "I":
                    Logger.i(UMENG_KEY,eventTime);
                    break;
                case "W":
                    Logger.w(UMENG_KEY,eventTime);
                    break;
                case "E":
                    Logger.e(UMENG_KEY,eventTime);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取外置SD卡路径
     *
     * @return 应该就一条记录或空
     */
        public static String getSDdir(Context context) {
            // Reruns the volume scan and returns the path recorded for the second mounted volume,
            // or null when fewer than two are mounted. The count the scan returns is ignored here.
            getMountedSDCardCount1(context);
            return ExternalPath1;
        }

    /** 
 * 获取可用的SD卡数量 
 *  
 * @return 
 */
        private static int getMountedSDCardCount1(Context context) {
            // Both recorded paths are reset at the start of each scan, so a previous scan's values
            // never carry over.
            ExternalPath1 = null;
            ExternalPath2 = null;
            int sdCount = 0;
            int sdMounted = 0;
            String[] paths = null;
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (mStorageManager == null) {
                return 0;
            }
            Method getVolumePathsMethod = null;
            String state;
            try {
                // getVolumePaths and getVolumeState are looked up by reflection on the
                // StorageManager instance. If either is missing, the NoSuchMethodException is
                // rethrown as a RuntimeException and propagates through getSDdir to its caller.
                getVolumePathsMethod = mStorageManager.getClass().getMethod("getVolumePaths");
                paths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
                if (paths == null) {
                    return 0;
                }
                // 得到mStorageManager的getVolumeState方法，返回外部设备状态
                Method getVolumeStateMethod = mStorageManager.getClass().getMethod("getVolumeState", new Class[]{String.class});
                for (int i = 0; i < paths.length; i++) {
                    String path = paths[i];
                    // 判断sd卡是否存在  
                    state = (String) getVolumeStateMethod.invoke(mStorageManager, path);
                    // Only volumes in the mounted state are counted. The first is skipped, the
                    // second mounted path goes to ExternalPath1, the third to ExternalPath2, and
                    // later ones are only counted. With paths [a, b, c] all mounted, ExternalPath1
                    // = b and ExternalPath2 = c.
                    if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                        sdCount++;
                        sdMounted++;
                        if (sdMounted == 2) {

                            ExternalPath1 = path;
                        }
                        if (sdMounted == 3) {

                            ExternalPath2 = path;
                        }
                    }
                }
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // 内置存储已挂载时按一张卡计
                boolean bool = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (bool) {
                    sdCount = 1;
                }
                Log.d("Test", String.valueOf(e.getMessage()));
                // If primary storage is not mounted, the count gathered before the failure is
                // returned unchanged, and any paths already recorded stay set.
                return sdCount;
            }
            Log.d("Test", "mounted sdcard unmber: " + sdCount);
            return sdCount;
        }
        /**
         * These fields carry scan results between getMountedSDCardCount1 and getSDdir and are
         * shared across threads without synchronization.
         */
        private static String ExternalPath1 = null;
        private static String ExternalPath2 = null;
    public static String createPictureOutputFilename() {
        // The name is IMG_, then a 17-digit yyyyMMddHHmmssSSS timestamp, then .jpg, so two calls
        // in the same millisecond give the same name.
        return "IMG_" + dateFormat.format(System.currentTimeMillis()) + ".jpg";
    }
    @Deprecated
    public static File createPictureOutputFile(Context context) {
        String[] picPathName = context.getResources().getStringArray(R.array.picture_path_name);
        File mediaFile = null;
        try {
            String pathCacheExtPictures = context.getExternalCacheDir().getCanonicalPath();
            File dir = new File(pathCacheExtPictures, "picture");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
            // The name is PIC_ plus a 17-digit timestamp; only a path is built, and no file is
            // created.
            String picName = "PIC_" + dateFormat.format(new Date());
            // The stored storage choice, which defaults to the built-in memory string, is compared
            // with the first entry of picture_path_name. A match selects the cache images folder;
            // any other value selects the SD root. Any exception in this try is logged and leaves
            // the result null, including the RuntimeException from getAppRootDir and the
            // NullPointerException from a null external cache directory.
            String store = UtilsKt.getMMKV().decodeString("mmkv_camera_current_storage",context.getString(R.string.built_in_memory));
            if(store.equals(picPathName[0]))
                mediaFile = new File(getPhotoDir(context),picName + ".jpg");
            else
                mediaFile = new File(getPhotoSDDir(context),picName + ".jpg");
            Logger.d("FileUtils"," getPhotoSDDir = "+getPhotoSDDir(context).getAbsolutePath());

        } catch (Exception e) {
            Logger.e("FileUtils", "Couldn't create output file", e);
        }
        return mediaFile;
    }
    /**
     * A single formatter used by createPictureOutputFilename. It is built in the static block
     * below, which runs once during class initialization before any method can use it.
     */
    static private SimpleDateFormat dateFormat;
    static {
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
    }

    /**
     * Has an empty body. A call still forces class initialization, which runs the device detection
     * block and the formatter setup if they have not run yet.
     */
    public static void initialData(){
    }
}
