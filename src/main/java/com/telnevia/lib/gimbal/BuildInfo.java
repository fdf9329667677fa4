package com.telnevia.lib.gimbal;

/**
 * Build information of the gimbal library. Same values as {@link BuildConfig}; Gimbal reads these
 * fields by reflection (getDeclaredField), so they are declared here and not inherited.
 */
public final class BuildInfo {
    public static final String BUILD_TIME = BuildConfig.BUILD_TIME;
    public static final String SDK_VERSION = BuildConfig.SDK_VERSION;

    private BuildInfo() {
    }
}
