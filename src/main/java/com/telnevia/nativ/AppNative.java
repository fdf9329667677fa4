package com.telnevia.nativ;

public class AppNative {
    /**
     * The app's genuine package name, kept in native code so that a repackaged app cannot change it.
     */
    public static native String getAppPackageName();

    static {
        System.loadLibrary("AppNative");
    }
}
