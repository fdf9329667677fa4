package com.telnevia.lib.gimbal.ble;

public final class BuildConfig {
    public static final String BUILD_TIME = "2026-05-27 11:34:04";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.telnevia.lib.gimbal.ble";
    public static final String SDK_VERSION = "2.2.34";
}
