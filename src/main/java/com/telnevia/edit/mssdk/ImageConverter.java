/*
 * Converts image files into size-bounded JPEG copies on a background pool and reports back on the
 * main thread. convert counts the job as pending and runs convertNow on the pool. It then posts
 * the per-image result to the main looper and lowers the count there; onFinished is called when
 * the count reaches zero. A callback set later receives every result still to come.
 */
package com.telnevia.edit.mssdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Converts images for the timeline on a pool of threads: each is decoded no larger than
 * MAX_SIDE pixels on its long side and written as JPEG. The callback hears of each image and, when
 * none is left pending, that all are done; both on the main thread.
 */
public class ImageConverter {

    private static final int MAX_SIDE = 1920;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Jobs started but not yet reported; it is raised on the caller's thread and lowered on the
     * main thread, hence atomic.
     */
    private final AtomicInteger pending = new AtomicInteger();
    private ConverterCallback callback;

    public ImageConverter(int threads) {
        int size = Math.max(1, threads);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, stop after 60 seconds, so an unused converter keeps no
        // threads alive.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void setCallback(ConverterCallback callback) {
        this.callback = callback;
    }

    public void convert(final String src, final String dst) {
        pending.incrementAndGet();
        executor.execute(() -> {
            boolean success = convertNow(src, dst);
            mainHandler.post(() -> {
                if (callback != null) callback.onImageConversionFinished(src, dst, success);
                // Fires each time the count returns to zero, so a convert issued after a batch has
                // ended starts a new batch with its own onFinished.
                if (pending.decrementAndGet() == 0 && callback != null) callback.onFinished();
            });
        });
    }

    private static boolean convertNow(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without loading pixels; an unreadable file leaves a
        // non-positive size and the job fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return false;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Frees the pixels whether or not the write succeeded.
            bitmap.recycle();
        }
    }

    public interface ConverterCallback {
        void onImageConversionFinished(String srcImageFilePath, String dstImageFilePath, boolean success);

        void onFinished();
    }
}
