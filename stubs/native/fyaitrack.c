/*
 * Stand-in for the vendor object-tracking library "fyaitrack" (com.telnevia.jni.objtrack.AIObjTrackNative,
 * and the static natives of ObjTrackNative, which the same library provides), which cannot be had
 * here. Its licence check stays in force: authorize always refuses, and an unlicensed tracker
 * starts no track (-1) and reports no target (an empty result).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_objtrack_AIObjTrackNative_authorize(JNIEnv *env, jobject self, jobject context,
                                                          jstring authInfo) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_objtrack_AIObjTrackNative_releaseMemory(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_objtrack_AIObjTrackNative_trackerInit(JNIEnv *env, jobject self, jstring paramPath,
                                                            jstring modelPath) {
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_objtrack_AIObjTrackNative_trackerStart(JNIEnv *env, jobject self, jint width, jint height,
                                                             jbyteArray data, jint format, jint rotation, jint left,
                                                             jint top, jint right, jint bottom) {
    return -1;
}

JNIEXPORT jfloatArray JNICALL
Java_com_telnevia_jni_objtrack_AIObjTrackNative_trackerUpdate(JNIEnv *env, jobject self, jint width, jint height,
                                                              jbyteArray data, jint format, jint rotation) {
    return (*env)->NewFloatArray(env, 0);
}

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_objtrack_ObjTrackNative_authorize(JNIEnv *env, jclass cls, jobject context, jstring authInfo) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_objtrack_ObjTrackNative_trackerStart(JNIEnv *env, jclass cls, jint format, jint width,
                                                           jint height, jbyteArray data, jint rotation, jint mirror,
                                                           jint left, jint top, jint right, jint bottom) {
    return -1;
}

JNIEXPORT jintArray JNICALL
Java_com_telnevia_jni_objtrack_ObjTrackNative_trackerUpdate(JNIEnv *env, jclass cls, jint format, jint width,
                                                            jint height, jbyteArray data, jint rotation, jint mirror) {
    return (*env)->NewIntArray(env, 0);
}
