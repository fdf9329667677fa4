// Stand-in for the cn.wandersnail file-selector library (not served here): picks a file or a folder with
// the system document picker and hands back file-system paths, written from the app's calls.
package cn.wandersnail.fileselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * select() opens the system picker: ACTION_OPEN_DOCUMENT for a file (ACTION_GET_CONTENT where no
 * document picker exists) or ACTION_OPEN_DOCUMENT_TREE for a folder (selection mode 1). The activity
 * must pass its onActivityResult on to {@link #onActivityResult}. The picked document is turned into
 * a file-system path: directly for local storage and for media with a known file; otherwise a picked
 * file is copied into the app's cache and that copy's path is handed back (a folder that is not on
 * local storage has no path and is dropped). The filename filter is applied to the result, since the
 * system picker cannot run it while browsing; a rejected pick is dropped.
 */
public class FileSelector {
    private static final String TAG = "FileSelector";
    private static final int MODE_FILE = 0;
    private static final int MODE_FOLDER = 1;
    private static final String AUTHORITY_EXTERNAL_STORAGE = "com.android.externalstorage.documents";
    private static final String AUTHORITY_DOWNLOADS = "com.android.providers.downloads.documents";
    private static final String AUTHORITY_MEDIA = "com.android.providers.media.documents";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int selectionMode = MODE_FILE;
    private FilenameFilter filenameFilter;
    private String title;
    private OnFileSelectListener listener;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private Integer pendingRequestCode;

    public int getSelectionMode() {
        return selectionMode;
    }

    /** 0: pick a file; 1: pick a folder. */
    public void setSelectionMode(int selectionMode) {
        if (selectionMode != MODE_FILE && selectionMode != MODE_FOLDER) {
            throw new IllegalArgumentException("selection mode " + selectionMode);
        }
        this.selectionMode = selectionMode;
    }

    /**
     * Accepted for the caller's sake; the system picker is drawn in the system's own theme and takes
     * no colours.
     */
    public void setThemeColor(int color, int darkColor) {
    }

    public void setFilenameFilter(FilenameFilter filenameFilter) {
        this.filenameFilter = filenameFilter;
    }

    /** Title of the chooser when the picker is reached through ACTION_GET_CONTENT. */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnFileSelectListener(OnFileSelectListener listener) {
        this.listener = listener;
    }

    public void select(Activity activity, int requestCode) {
        activityRef = new WeakReference<>(activity);
        pendingRequestCode = requestCode;
        Intent intent;
        if (selectionMode == MODE_FOLDER) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picker for " + intent.getAction());
        }
        if (selectionMode == MODE_FILE) {
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            getContent.addCategory(Intent.CATEGORY_OPENABLE);
            getContent.setType("*/*");
            try {
                activity.startActivityForResult(Intent.createChooser(getContent, title), requestCode);
                return;
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no picker for " + Intent.ACTION_GET_CONTENT);
            }
        }
        pendingRequestCode = null;
    }

    /** Pass every onActivityResult here; results of other requests are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingRequestCode == null || pendingRequestCode != requestCode) {
            return;
        }
        pendingRequestCode = null;
        Activity activity = activityRef.get();
        if (resultCode != Activity.RESULT_OK || data == null || activity == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        if (uri == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        if (selectionMode == MODE_FOLDER) {
            String path = treePath(uri);
            if (path == null) {
                Log.w(TAG, "picked folder has no file-system path: " + uri);
                return;
            }
            deliver(requestCode, path);
            return;
        }
        String path = filePath(context, uri);
        if (path != null) {
            deliver(requestCode, path);
            return;
        }
        final Uri source = uri;
        new Thread(() -> {
            String copy = copyToCache(context, source);
            if (copy != null) {
                mainHandler.post(() -> deliver(requestCode, copy));
            }
        }, TAG).start();
    }

    private void deliver(int requestCode, String path) {
        File file = new File(path);
        if (filenameFilter != null && !filenameFilter.accept(file.getParentFile(), file.getName())) {
            Log.w(TAG, "picked file rejected by the filter: " + path);
            return;
        }
        if (listener != null) {
            listener.onFileSelect(requestCode, Collections.singletonList(path));
        }
    }

    /** Path of a primary or removable storage volume's "volume:relative/path" document id. */
    private static String storagePath(String documentId) {
        int colon = documentId.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String volume = documentId.substring(0, colon);
        String relative = documentId.substring(colon + 1);
        File root = "primary".equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory()
                : new File("/storage", volume);
        return relative.isEmpty() ? root.getAbsolutePath() : new File(root, relative).getAbsolutePath();
    }

    private static String treePath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (AUTHORITY_EXTERNAL_STORAGE.equals(uri.getAuthority())) {
            try {
                return storagePath(DocumentsContract.getTreeDocumentId(uri));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    private static String filePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if (AUTHORITY_EXTERNAL_STORAGE.equals(authority)) {
                path = storagePath(documentId);
            } else if (AUTHORITY_DOWNLOADS.equals(authority) && documentId.startsWith("raw:")) {
                path = documentId.substring("raw:".length());
            } else if (AUTHORITY_MEDIA.equals(authority)) {
                int colon = documentId.indexOf(':');
                if (colon > 0) {
                    String type = documentId.substring(0, colon);
                    Uri table = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : null;
                    if (table != null) {
                        path = dataColumn(context, table, MediaStore.MediaColumns._ID + "=?",
                                new String[]{documentId.substring(colon + 1)});
                    }
                }
            }
        } else {
            path = dataColumn(context, uri, null, null);
        }
        return path != null && new File(path).canRead() ? path : null;
    }

    /** The media store's file path column of the row, or null. */
    @SuppressWarnings("deprecation")
    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args,
                null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no file path for " + uri + ": " + e);
        }
        return null;
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String name = index >= 0 ? cursor.getString(index) : null;
                if (name != null && !name.isEmpty()) {
                    return new File(name).getName();
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no display name for " + uri + ": " + e);
        }
        String last = uri.getLastPathSegment();
        return last != null && !last.isEmpty() ? new File(last).getName() : "picked";
    }

    /** Copies the document into cache/fileselector/&lt;time&gt;/&lt;name&gt;; null on failure. */
    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(new File(context.getCacheDir(), "fileselector"), String.valueOf(System.nanoTime()));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return null;
        }
        File target = new File(dir, displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot copy " + uri + ": " + e);
            target.delete();
            return null;
        }
    }
}
