/*
 * Stand-in for the vendor head/body tracking library "HeadTracker" (com.telnevia.jni.headBody.HeadTracker),
 * which cannot be had here. Its licence check stays in force: authorize always refuses, and an
 * unlicensed tracker loads no model and tracks nothing (an empty result).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_headBody_HeadTracker_authorize(JNIEnv *env, jobject self, jobject context, jstring authInfo) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_headBody_HeadTracker_cancelTrack(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_headBody_HeadTracker_initModel(JNIEnv *env, jobject self, jstring detectParamPath,
                                                     jstring detectModelPath, jstring trackParamPath,
                                                     jstring trackModelPath) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_headBody_HeadTracker_releaseMemory(JNIEnv *env, jobject self) {
}

JNIEXPORT jfloatArray JNICALL
Java_com_telnevia_jni_headBody_HeadTracker_run(JNIEnv *env, jobject self, jbyteArray data, jint width, jint height,
                                               jint format, jint rotation, jint cameraFacing, jint mode,
                                               jint targetId) {
    return (*env)->NewFloatArray(env, 0);
}
