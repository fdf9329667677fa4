/*
 * Stand-in for the vendor gesture library "FYGesture_Detector" (com.telnevia.jni.gesture.FYGestureDetector),
 * which cannot be had here. Its licence check stays in force: authorize always refuses, and an
 * unlicensed detector loads no model and detects nothing.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_gesture_FYGestureDetector_authorize(JNIEnv *env, jclass cls, jobject context,
                                                          jstring authInfo) {
    return JNI_FALSE;
}

JNIEXPORT jintArray JNICALL
Java_com_telnevia_jni_gesture_FYGestureDetector_getResult(JNIEnv *env, jobject self, jbyteArray data, jint width,
                                                          jint height, jint format, jint rotation, jint cameraFacing,
                                                          jint mode, jfloat threshold) {
    return (*env)->NewIntArray(env, 0);
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_gesture_FYGestureDetector_initDetectorComponent(JNIEnv *env, jobject self, jstring modelPath) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_gesture_FYGestureDetector_releaseMemory(JNIEnv *env, jobject self) {
}
