package com.telnevia.edit.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.format.Formatter;

import com.telnevia.edit.model.album.ViAlbumFile;

import java.util.List;

/**
 * Sizes and durations of media files, read from the files themselves.
 */
public class ViFileInfo {

    /** Used where a file's size cannot be read, so a timeline never gets a zero side. */
    private static final int DEFAULT_WIDTH = 1280;
    private static final int DEFAULT_HEIGHT = 720;

    public static int getMaxMediaWidth(List<ViAlbumFile> files) {
        int max = 0;
        for (ViAlbumFile file : files) {
            max = Math.max(max, getSize(file)[0]);
        }
        return max > 0 ? max : DEFAULT_WIDTH;
    }

    public static int getMaxMediaHeight(List<ViAlbumFile> files) {
        int max = 0;
        for (ViAlbumFile file : files) {
            max = Math.max(max, getSize(file)[1]);
        }
        return max > 0 ? max : DEFAULT_HEIGHT;
    }

    /**
     * Display width and height of a file: bitmap bounds for images, the video's frame size turned
     * by its rotation for videos; the stored size when the file cannot be read.
     */
    private static int[] getSize(ViAlbumFile file) {
        int[] size = {file.getWidth(), file.getHeight()};
        if (file.getPath() == null) return size;
        if (file.getMediaType() == ViAlbumFile.TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                size[0] = options.outWidth;
                size[1] = options.outHeight;
            }
            return size;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            int w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (w > 0 && h > 0) {
                boolean turned = rotation == 90 || rotation == 270;
                size[0] = turned ? h : w;
                size[1] = turned ? w : h;
            }
        } catch (RuntimeException e) {
            ViLogUtils.e("ViFileInfo", "cannot read " + file.getPath() + ": " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return size;
    }

    private static int parse(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Duration of a video in milliseconds, 0 when it cannot be read.
     */
    public static long getLocalVideoTime(String path, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String formateSize(long bytes, Context context) {
        return Formatter.formatFileSize(context, bytes);
    }
}
