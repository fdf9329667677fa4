/*
 * Stand-in for the vendor gesture-detection library "Gesture_Detector"
 * (com.telnevia.jni.gesture.GestureDetector), which cannot be had here. Its licence check stays in
 * force: authorize always refuses, and an unlicensed detector loads no model and detects nothing.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_gesture_GestureDetector_authorize(JNIEnv *env, jclass cls, jobject context, jstring path) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_gesture_GestureDetector_initDetectorComponent(JNIEnv *env, jobject self, jstring path,
                                                                    jint width, jint height) {
}

JNIEXPORT jintArray JNICALL
Java_com_telnevia_jni_gesture_GestureDetector_getResult(JNIEnv *env, jobject self, jbyteArray data, jint width,
                                                        jint height, jint orientation) {
    return (*env)->NewIntArray(env, 0);
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_gesture_GestureDetector_releaseMemory(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_gesture_GestureDetector_getOutputSize(JNIEnv *env, jobject self, jint index) {
    return 0;
}
