/*
 * Stand-in for the native library "private-info" (libprivate-info.so), which the app loads in
 * com.telnevia.jni.privateinfo.PrivateInfoProvider. The real library is a vendor licence and secret
 * store that cannot be had here. This stand-in keeps the licence check in force: authorize always
 * refuses, and the secrets it guards are never handed out (a SecurityException, as the Java side
 * declares).
 */
#include <jni.h>

static jstring refuse(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/lang/SecurityException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, "not authorized");
    }
    return NULL;
}

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_privateinfo_PrivateInfoProvider_authorize(JNIEnv *env, jclass cls, jobject context,
                                                                jstring authInfo) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_com_telnevia_jni_privateinfo_PrivateInfoProvider_getDatabasePassphrase(JNIEnv *env, jclass cls,
                                                                            jstring key) {
    return refuse(env);
}

JNIEXPORT jstring JNICALL
Java_com_telnevia_jni_privateinfo_PrivateInfoProvider_getEmailDecryptInfo(JNIEnv *env, jclass cls,
                                                                          jstring key) {
    return refuse(env);
}
