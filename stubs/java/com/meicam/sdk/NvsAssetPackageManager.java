// Stand-in for the Meishe video engine (com.meicam.sdk), written from the app's calls: the register of
// installed asset packages (filters and other video effects, transitions, caption styles, stickers).
// Effects, transitions, caption styles and stickers taken "from a package" are only accepted by the
// timeline when their package id was installed here with the matching type.
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_VIDEOTRANSITION = 1;
    public static final int ASSET_PACKAGE_TYPE_CAPTIONSTYLE = 2;
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    /** The package was installed before; its id is given again. */
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    /** Returned when the package file cannot be read (the stand-in's own value, tested by no caller). */
    private static final int ERROR_CANNOT_READ_PACKAGE = 1;

    private final NvsStreamingContext context;
    /** Installed package id → package type. */
    private final Map<String, Integer> installed = new HashMap<>();

    NvsAssetPackageManager(NvsStreamingContext context) {
        this.context = context;
    }

    /**
     * Installs the package file at packagePath (a file path or "assets:/…"). Its id is the file name up to
     * the first dot, written into assetPackageId (cleared first) also when it was installed before. The
     * install is done before the call returns, whatever synchronous says; the licence path is not judged
     * by the stand-in.
     *
     * @return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR, ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED when the
     * id was installed before, or another non-zero value when the file cannot be read
     */
    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type, boolean synchronous,
                                   StringBuilder assetPackageId) {
        if (assetPackageId != null) {
            assetPackageId.setLength(0);
        }
        if (assetPackageFilePath == null || !readable(assetPackageFilePath)) {
            return ERROR_CANNOT_READ_PACKAGE;
        }
        String name = assetPackageFilePath.substring(assetPackageFilePath.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (assetPackageId != null) {
            assetPackageId.append(id);
        }
        if (installed.containsKey(id)) {
            return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
        installed.put(id, type);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    boolean isInstalled(String packageId, int type) {
        Integer installedType = packageId == null ? null : installed.get(packageId);
        return installedType != null && installedType == type;
    }

    private boolean readable(String path) {
        if (path.startsWith(MediaProbe.ASSET_PREFIX)) {
            Context appContext = context.appContext;
            if (appContext == null) {
                return false;
            }
            try {
                appContext.getAssets().open(path.substring(MediaProbe.ASSET_PREFIX.length())).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).isFile();
    }
}
