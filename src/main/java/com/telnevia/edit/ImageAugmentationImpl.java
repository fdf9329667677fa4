/*
 * Runs one pass of a native image model over a bitmap. First it makes sure a current copy of the
 * model file sits in the app's files directory, then packs the pixels into RGB bytes, and finally
 * calls the native methods to set up, fill a new bitmap and release. The model file is recopied
 * from assets whenever its MD5 differs from the hash last saved in MMKV. A separate static helper
 * writes a bitmap to a stream as JPEG.
 */
package com.telnevia.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import cn.wandersnail.commons.util.EncryptUtils;

import com.telnevia.basic.util.UtilsKt;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ImageAugmentationImpl extends FYAIImageAugmentation {

    private static final String KEY_MNN_MD5 = "mnn_md5";


    public Bitmap startTask(Context context, Bitmap image) {
        String mnnFileName = "model.mnn";
        // 初始化mnn资源
        File mnnFile = new File(context.getFilesDir(), mnnFileName);
        // A directory at the model path would block the file checks below, so it is removed first;
        // delete() does nothing if that directory is not empty.
        if (mnnFile.isDirectory()) {
            mnnFile.delete();
        }
        boolean needCopy = true;
        if (mnnFile.exists()) {
            String mnnMD5 = EncryptUtils.getFileMD5Code(mnnFile);
            MMKV kv = MMKV.defaultMMKV();
            String targetMD5 = kv.decodeString(KEY_MNN_MD5, "");
            // Copying is skipped only when the file on disk hashes to the stored value; any
            // mismatch forces a fresh copy from assets.
            needCopy = !targetMD5.equals(mnnMD5);
        } else {
            //noinspection ResultOfMethodCallIgnored
            mnnFile.getParentFile().mkdirs();
        }
        if (needCopy) {
            boolean suc = UtilsKt.copyAssetResource2File(context, mnnFileName, mnnFile.getAbsolutePath());
            if (suc) {
                // The hash is saved only after a successful copy that yields a non-empty hash, so
                // a failed copy is tried again on the next call.
                String mnnMD5 = EncryptUtils.getFileMD5Code(mnnFile);
                if (!TextUtils.isEmpty(mnnMD5)) {
                    MMKV kv = MMKV.defaultMMKV();
                    kv.encode(KEY_MNN_MD5, mnnMD5);
                }
            }
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Three bytes per pixel, with alpha dropped; a 100 by 50 image needs 15000 bytes.
        byte[] byte_buf = new byte[height * width * 3];
        Log.e("1111", "get img");
        int[] pixels = new int[height * width];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            //得到像素的颜色编码，拆分为RGB三个字节
            int color = pixels[i];
            // For color 0xFF336699 this writes 0x33, 0x66 and 0x99, in that order.
            byte_buf[i * 3 + 0] = (byte) ((color >> 16) & 0xff);
            byte_buf[i * 3 + 1] = (byte) ((color >> 8) & 0xff);
            byte_buf[i * 3 + 2] = (byte) (color & 0xff);
        }
        Log.e("1111", "Init ImageAugmentation");
        // The native calls must run in this order: init, then getResult into a bitmap of the same
        // size, then Free.
        initAIPaletteComponents(mnnFile.getAbsolutePath(), width, height, 256);
        Bitmap outputBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        getResult(byte_buf, outputBmp);
        Log.e("1111", "finish");
        Free();
        return outputBmp;
    }

    /**
     * Returns a fresh random UUID string on each call.
     */
    private static String generateFileName() {
        String fileName = UUID.randomUUID().toString();
        return fileName;
    }

    /**
     * Encodes at JPEG quality 100, flushes, then closes the stream in every case, so the caller
     * must not write to it afterwards; IO errors are printed, not thrown.
     */
    public static void saveBitmap(Bitmap bitmap, OutputStream out) {
        //格式为JPEG
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
