package com.telnevia.edit.utils;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File deletion and copying for the album and the editors.
 */
public class ViFileUtils {

    /**
     * Deletes the file at path and its row in the media store. True when the file is gone.
     */
    public static boolean deleteSingFile(String path, Context context) {
        if (path == null) return false;
        File file = new File(path);
        boolean deleted = !file.exists() || file.delete();
        if (deleted && context != null) {
            String where = MediaStore.MediaColumns.DATA + "=?";
            String[] args = {path};
            try {
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), where, args);
            } catch (RuntimeException e) {
                ViLogUtils.e("ViFileUtils", "media store delete failed: " + e.getMessage());
            }
        }
        return deleted;
    }

    /**
     * Copies in to out and closes both.
     */
    public static void toOut(InputStream in, OutputStream out) throws IOException {
        if (out == null) {
            in.close();
            throw new IOException("no output stream");
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
