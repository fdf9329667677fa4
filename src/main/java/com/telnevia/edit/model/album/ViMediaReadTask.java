/*
 * Reads media-store rows into folders keyed by bucket name. run() does its queries synchronously
 * on whatever thread calls it, images first and then videos, depending on type. It then posts the
 * folder list to the main looper for the callback. Folders keep the order in which their bucket
 * was first met. Each query is sorted newest first, so a folder holds its images newest first,
 * followed by its videos newest first. The two kinds are not merged by date.
 */
package com.telnevia.edit.model.album;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's photos and videos from the media store and groups them by bucket. Type 0 reads
 * images only, 1 videos only, 2 both. It runs on a worker thread and hands the folders to its
 * callback on the main thread.
 */
public class ViMediaReadTask implements Runnable {

    /**
     * These choose which queries run; they are not the ViAlbumFile.TYPE_ values stored on each
     * file.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ALL = 2;

    /**
     * Columns are looked up by name when read, so their order here does not matter; the video list
     * adds DURATION.
     */
    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    private static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DURATION
    };

    private final Context context;
    private final int type;
    private final ImageCallBack callBack;

    public ViMediaReadTask(Context context, int type, ImageCallBack callBack) {
        // Only the application context is kept, so the task does not hold on to an Activity while
        // it runs.
        this.context = context.getApplicationContext();
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        LinkedHashMap<String, ViAlbumFolder> folders = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        // TYPE_ALL passes both checks. Any value other than TYPE_VIDEO reads images, and any value
        // other than TYPE_IMAGE reads videos.
        if (type != TYPE_VIDEO) {
            read(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, ViAlbumFile.TYPE_IMAGE, folders);
        }
        if (type != TYPE_IMAGE) {
            read(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, ViAlbumFile.TYPE_VIDEO, folders);
        }
        // Copies the folders in insertion order, so the callback receives the order in which
        // buckets were first seen.
        ArrayList<ViAlbumFolder> result = new ArrayList<>(folders.values());
        // The callback runs later on the main thread, after run() has returned.
        new Handler(Looper.getMainLooper()).post(() -> callBack.onCallBack(result));
    }

    private void read(ContentResolver resolver, Uri contentUri, String[] columns, int mediaType,
                      LinkedHashMap<String, ViAlbumFolder> folders) {
        // Rows are sorted by DATE_ADDED descending, newest first.
        Cursor cursor = resolver.query(contentUri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // Without a media provider the query gives no cursor; that reads as an empty store.
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                ViAlbumFile file = new ViAlbumFile();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
                // finally block still closes the cursor.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                // The item URI is the table URI with the id appended, e.g. id 42 adds "/42".
                file.setUri(ContentUris.withAppendedId(contentUri, id));
                file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                file.setBucketName(bucket);
                // DATE_ADDED is in seconds; the album works in milliseconds.
                file.setAddDate(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)) * 1000L);
                file.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
                file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                file.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)));
                file.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
                file.setMediaType(mediaType);
                if (mediaType == ViAlbumFile.TYPE_VIDEO) {
                    // The store keeps milliseconds; the album shows whole seconds.
                    file.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000L);
                }
                // Rows without a bucket name share one folder keyed and named by the empty string.
                String key = bucket == null ? "" : bucket;
                ViAlbumFolder folder = folders.get(key);
                // A bucket seen for the first time gets a new folder; later rows, including videos
                // after images, join the existing one.
                if (folder == null) {
                    folder = new ViAlbumFolder(key);
                    folders.put(key, folder);
                }
                folder.addAlbumFile(file);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Receives the folders read, on the main thread.
     */
    public interface ImageCallBack {
        void onCallBack(List<ViAlbumFolder> folders);
    }

    /**
     * The pickers' form of the callback, taking the folders as an ArrayList.
     */
    public interface Callback extends ImageCallBack {
        /**
         * Implementers write only this method; the default onCallBack below copies the list into a
         * new ArrayList and forwards it here.
         */
        void onScanCallback(ArrayList<ViAlbumFolder> folders);

        @Override
        default void onCallBack(List<ViAlbumFolder> folders) {
            onScanCallback(new ArrayList<>(folders));
        }
    }
}
