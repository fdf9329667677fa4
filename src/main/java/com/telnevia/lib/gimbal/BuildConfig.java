package com.telnevia.lib.gimbal;

public final class BuildConfig {
    public static final String BUILD_TIME = "2026-03-19 17:08:12";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.telnevia.lib.gimbal";
    public static final String SDK_VERSION = "2.7.71";
}
