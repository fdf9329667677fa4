// Stand-in for cn.wandersnail commons-android (not served): sharing media through the system share sheet,
// written from the app's calls.
package cn.wandersnail.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the system chooser titled title with an ACTION_SEND of one image or video; the receiver may read
 * the shared Uri. A File is shared through {@link FileUtils#toUri(File, Context)}.
 */
public final class SysShareUtils {
    private SysShareUtils() {
    }

    public static void shareImage(Context context, String title, Uri uri) {
        share(context, title, uri, "image/*");
    }

    public static void shareImage(Context context, String title, File file) {
        share(context, title, FileUtils.toUri(file, context), "image/*");
    }

    public static void shareVideo(Context context, String title, Uri uri) {
        share(context, title, uri, "video/*");
    }

    public static void shareVideo(Context context, String title, File file) {
        share(context, title, FileUtils.toUri(file, context), "video/*");
    }

    private static void share(Context context, String title, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
