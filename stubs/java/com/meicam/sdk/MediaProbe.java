// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: how the engine
// opens a media file before it becomes a clip. Package-private helper of the stand-in, not SDK surface.
package com.meicam.sdk;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Opens a path the way the app hands it over: a file path, or "assets:/<name>" for a file bundled in
 * the app's assets.
 * <ul>
 * <li>A path that names no existing file or asset cannot be opened: the caller gets null.</li>
 * <li>A still image (by its extension) lasts {@link #STILL_IMAGE_DURATION} and may be stretched.</li>
 * <li>Audio and video take their length from {@link MediaMetadataRetriever} (METADATA_KEY_DURATION).
 *     For an asset the retriever is given the asset's descriptor and, failing that, the path string
 *     exactly as the app passed it. A file whose length cannot be read cannot be opened (null), as a
 *     broken or foreign file would be by the real engine. Under Robolectric a test gives a file its
 *     length with ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "ms").</li>
 * </ul>
 */
final class MediaProbe {
    static final String ASSET_PREFIX = "assets:/";
    /** Length of a still-image clip before any trimming, in µs. */
    static final long STILL_IMAGE_DURATION = 5_000_000L;

    private static final String[] STILL_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"};

    final String path;
    final boolean stillImage;
    /** Length of the media in µs. */
    final long duration;

    private MediaProbe(String path, boolean stillImage, long duration) {
        this.path = path;
        this.stillImage = stillImage;
        this.duration = duration;
    }

    static MediaProbe open(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        boolean asset = path.startsWith(ASSET_PREFIX);
        if (asset) {
            if (context == null || !assetExists(context, path.substring(ASSET_PREFIX.length()))) {
                return null;
            }
        } else if (!new File(path).isFile()) {
            return null;
        }
        if (isStillImage(path)) {
            return new MediaProbe(path, true, STILL_IMAGE_DURATION);
        }
        long ms = asset ? readAssetDurationMs(context, path.substring(ASSET_PREFIX.length())) : -1;
        if (ms <= 0) {
            ms = readDurationMs(path);
        }
        if (ms <= 0) {
            return null;
        }
        return new MediaProbe(path, false, ms * 1000L);
    }

    static boolean isStillImage(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String still : STILL_EXTENSIONS) {
            if (still.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private static boolean assetExists(Context context, String name) {
        try {
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static long readAssetDurationMs(Context context, String name) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (AssetFileDescriptor afd = context.getAssets().openFd(name)) {
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            return parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            // Compressed assets have no descriptor; the path string is tried next.
            return -1;
        } finally {
            release(retriever);
        }
    }

    private static long readDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return -1;
        } finally {
            release(retriever);
        }
    }

    private static long parse(String value) {
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // Nothing is left to free.
        }
    }
}
