/*
 * Static native bindings to the private-info library, which loads when the class is initialized;
 * both getters declare SecurityException, an unchecked exception that callers may catch.
 */
package com.telnevia.jni.privateinfo;

import android.content.Context;

public class PrivateInfoProvider {
    public static native boolean authorize(Context context, String authInfo);

    public static native String getDatabasePassphrase(String key) throws SecurityException;

    public static native String getEmailDecryptInfo(String key) throws SecurityException;

    static {
        System.loadLibrary("private-info");
    }
}
