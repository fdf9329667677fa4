package com.telnevia.edit.dvconfig;

import android.content.Context;

import java.io.File;

/**
 * Editor-wide settings. compileDataPath is the directory for compiled videos and converted images
 * before they are copied into the album; null until initCompileDataPath runs.
 */
public class ViGlobal {

    public static String compileDataPath;

    public static void initCompileDataPath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "compile");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        compileDataPath = dir.getAbsolutePath();
    }
}
