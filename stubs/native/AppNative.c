/*
 * Stand-in for the native library "AppNative" (libAppNative.so), which the app loads in
 * com.telnevia.nativ.AppNative. The real library is the app's own native module and is not in this
 * tree. This stand-in keeps the one call the app makes: getAppPackageName, the genuine package name
 * that the tamper screen opens in the app market.
 */
#include <jni.h>

/* The manifest package (applicationId) of the genuine app. */
static const char APP_PACKAGE_NAME[] = "com.telnevia.gimbalCamera";

JNIEXPORT jstring JNICALL
Java_com_telnevia_nativ_AppNative_getAppPackageName(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, APP_PACKAGE_NAME);
}
