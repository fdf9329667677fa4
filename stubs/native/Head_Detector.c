/*
 * Stand-in for the vendor head-detection library "Head_Detector" (com.telnevia.jni.head.HeadDetector),
 * which cannot be had here. Its licence check stays in force: authorize always refuses, and an
 * unlicensed detector loads no model and detects nothing (an empty result).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_head_HeadDetector_authorize(JNIEnv *env, jobject self, jobject context, jstring path) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_head_HeadDetector_initDetectorComponent(JNIEnv *env, jobject self, jstring path, jint width,
                                                              jint height) {
}

JNIEXPORT jintArray JNICALL
Java_com_telnevia_jni_head_HeadDetector_getResult(JNIEnv *env, jobject self, jbyteArray data, jint width, jint height,
                                                  jint orientation, jboolean grayScale) {
    return (*env)->NewIntArray(env, 0);
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_head_HeadDetector_getOutputSize(JNIEnv *env, jobject self, jint index) {
    return 0;
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_head_HeadDetector_releaseMemory(JNIEnv *env, jobject self) {
}
