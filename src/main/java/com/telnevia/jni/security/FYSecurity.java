package com.telnevia.jni.security;

public class FYSecurity {
    /**
     * Seconds left before the app closes itself after tampering was detected; counts down in real
     * time from the first call and stops at 0.
     */
    public static native int getAppExitDownCount();

    static {
        System.loadLibrary("FYSecurity");
    }
}
