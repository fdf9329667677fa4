// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): which Kuaishou apps are
// installed, written from the app's calls.
package com.kwai.auth.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** The Kuaishou apps the SDK hands requests to, by the platform names the app passes. */
public final class KwaiApps {
    /** The Kuaishou app. */
    public static final String PLATFORM_KWAI_APP = "kwai_app";
    /** Kuaishou Nebula (the lite app). */
    public static final String PLATFORM_NEBULA_APP = "nebula_app";

    private KwaiApps() {
    }

    /** Package of a platform name, null for an unknown name. */
    public static String packageOf(String platform) {
        if (PLATFORM_KWAI_APP.equals(platform)) {
            return "com.smile.gifmaker";
        }
        if (PLATFORM_NEBULA_APP.equals(platform)) {
            return "com.kuaishou.nebula";
        }
        return null;
    }

    /** The package of the first of these platforms whose app is installed, or null. */
    public static String firstInstalled(Context context, String[] platforms) {
        if (platforms == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        for (String platform : platforms) {
            String pkg = packageOf(platform);
            if (pkg == null) {
                continue;
            }
            try {
                pm.getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}
