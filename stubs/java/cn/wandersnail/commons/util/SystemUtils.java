// Stand-in for cn.wandersnail commons-android (not served): application info helpers from PackageManager and the
// mounted storage volumes from StorageManager, written from the app's calls.
package cn.wandersnail.commons.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** The mounted storage volumes, with their removable/USB flags and free space. */
    public static java.util.List<cn.wandersnail.commons.util.entity.Storage> getStorages(Context context) {
        java.util.List<cn.wandersnail.commons.util.entity.Storage> list = new java.util.ArrayList<>();
        android.os.storage.StorageManager sm = context.getSystemService(android.os.storage.StorageManager.class);
        if (sm == null) {
            return list;
        }
        for (android.os.storage.StorageVolume v : sm.getStorageVolumes()) {
            java.io.File dir = v.getDirectory();
            if (dir == null || !android.os.Environment.MEDIA_MOUNTED.equals(v.getState())) {
                continue;
            }
            // A USB drive has no UUID-backed SD card description; the platform marks neither, so the
            // description text is what tells them apart.
            String description = v.getDescription(context);
            boolean usb = description != null && description.toUpperCase(java.util.Locale.ROOT).contains("USB");
            list.add(new cn.wandersnail.commons.util.entity.Storage(dir.getAbsolutePath(), v.isRemovable(), usb, dir.getUsableSpace()));
        }
        return list;
    }

    /** Free bytes of the primary external storage. */
    public static long getExternalFreeSpace() {
        return android.os.Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /** Whether the app is built debuggable. */
    public static boolean isRunInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether a package with this name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The application's manifest meta-data value for name as a string, or null if absent. */
    public static String getApplicationMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            Object value = meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
