package com.telnevia.android.camera.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.documentfile.provider.DocumentFile;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.basic.util.UtilsKt;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Storage Access Framework helpers for the SD card. The user picks a folder on the card with
 * ACTION_OPEN_DOCUMENT_TREE; its real path is stored under "extSd" (FileUtils.getAppSDRootDir saves
 * there) and the tree's URI next to it, so files under that path can later be written through the
 * granted tree even where plain file access is not allowed.
 */
public class DocumentsUtils {
    private static final String TAG = "DocumentsUtils";
    /**
     * MMKV key of the chosen SD card folder, read by FileUtils.getAppSDRootDir.
     */
    private static final String KEY_EXT_SD = "extSd";
    /**
     * MMKV key of the tree URI granted for the folder under KEY_EXT_SD.
     */
    private static final String KEY_EXT_SD_TREE_URI = "extSdTreeUri";

    /**
     * The descriptor last handed to a recorder. It stays open until the next one is asked for: a
     * recorder copies it when it prepares, and a descriptor that is collected would be closed under it.
     */
    private static ParcelFileDescriptor lastDescriptor;

    /**
     * Maps the path of a tree URI ("/tree/1234-5678:DCIM/Camera", "/tree/primary:Movies") to the real
     * path of that folder ("/storage/1234-5678/DCIM/Camera"). Null when the path is not a tree path or
     * its volume is not mounted.
     */
    public static String getRealPath(Context context, String treeUriPath) {
        if (treeUriPath == null) {
            return null;
        }
        int start = treeUriPath.indexOf("/tree/");
        if (start < 0) {
            return null;
        }
        String documentId = treeUriPath.substring(start + "/tree/".length());
        // A document path may follow the tree id ("/tree/<id>/document/<id>"); the tree id is enough.
        int documentPart = documentId.indexOf("/document/");
        if (documentPart >= 0) {
            documentId = documentId.substring(0, documentPart);
        }
        int colon = documentId.indexOf(':');
        String volumeId = colon >= 0 ? documentId.substring(0, colon) : documentId;
        String relative = colon >= 0 ? documentId.substring(colon + 1) : "";
        String volumeRoot = getVolumeRoot(context, volumeId);
        if (volumeRoot == null) {
            Logger.d(TAG, "no mounted volume for " + volumeId);
            return null;
        }
        return relative.isEmpty() ? volumeRoot : new File(volumeRoot, relative).getPath();
    }

    /**
     * Keeps the chosen folder: its real path becomes the app's SD card folder ("extSd") and the tree
     * URI is kept for writing below it. A null path (volume not found) stores nothing.
     */
    public static void saveTreeUri(Context context, String rootPath, Uri uri) {
        if (rootPath == null || uri == null) {
            return;
        }
        UtilsKt.getMMKV().encode(KEY_EXT_SD, rootPath);
        UtilsKt.getMMKV().encode(KEY_EXT_SD_TREE_URI, uri.toString());
    }

    /**
     * Opens the video file for writing and returns its descriptor. A file below the SD card folder
     * that cannot be written directly is created through the granted tree; any other file is opened
     * (created or emptied) directly.
     */
    public static FileDescriptor saveVideoToFile(Context context, File file) throws IOException {
        ParcelFileDescriptor descriptor = null;
        File parent = file.getParentFile();
        boolean writable = parent != null && (parent.exists() ? parent.canWrite() : parent.mkdirs());
        if (!writable) {
            descriptor = openThroughTree(context, file);
        }
        if (descriptor == null) {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        }
        synchronized (DocumentsUtils.class) {
            if (lastDescriptor != null) {
                try {
                    lastDescriptor.close();
                } catch (IOException e) {
                    Logger.d(TAG, "close: " + e.getMessage());
                }
            }
            lastDescriptor = descriptor;
        }
        return descriptor.getFileDescriptor();
    }

    /**
     * Creates the file through the tree granted for the SD card folder, making the folders between
     * the tree's root and the file as needed. Null when the file is not below that folder or the
     * tree cannot be written.
     */
    private static ParcelFileDescriptor openThroughTree(Context context, File file) throws IOException {
        String rootPath = UtilsKt.getMMKV().decodeString(KEY_EXT_SD, null);
        String treeUri = UtilsKt.getMMKV().decodeString(KEY_EXT_SD_TREE_URI, null);
        if (rootPath == null || treeUri == null) {
            return null;
        }
        String path = file.getPath();
        if (!path.startsWith(rootPath + File.separator)) {
            return null;
        }
        DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        if (dir == null || !dir.canWrite()) {
            return null;
        }
        String[] names = path.substring(rootPath.length() + 1).split(File.separator);
        for (int i = 0; i < names.length - 1; i++) {
            DocumentFile next = dir.findFile(names[i]);
            if (next == null) {
                next = dir.createDirectory(names[i]);
            }
            if (next == null) {
                return null;
            }
            dir = next;
        }
        String name = names[names.length - 1];
        DocumentFile document = dir.findFile(name);
        if (document == null) {
            document = dir.createFile("video/mp4", name);
        }
        if (document == null) {
            return null;
        }
        return context.getContentResolver().openFileDescriptor(document.getUri(), "rwt");
    }

    /**
     * The mount path of a storage volume by its tree id: "primary" is the shared storage, any other
     * id is a volume's UUID.
     */
    private static String getVolumeRoot(Context context, String volumeId) {
        if ("primary".equalsIgnoreCase(volumeId)) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return null;
        }
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volumeId.equalsIgnoreCase(volume.getUuid())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && volume.getDirectory() != null) {
                    return volume.getDirectory().getPath();
                }
                // Before Android 11 a removable volume is mounted under its UUID.
                return new File("/storage", volume.getUuid()).getPath();
            }
        }
        return null;
    }
}
