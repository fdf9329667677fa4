/*
 * Stand-in for the vendor panorama stitching library "fystitcher" (com.telnevia.jni.panorama.Panorama),
 * which cannot be had here. Its licence check stays in force: authorize always refuses, and an
 * unlicensed stitcher starts nothing and takes no frame (-1), converts no frame (null).
 */
#include <jni.h>

JNIEXPORT jobject JNICALL
Java_com_telnevia_jni_panorama_Panorama_convertCamera2FrameData(JNIEnv *env, jobject self, jint index, jobject config) {
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_panorama_Panorama_stitcherStart(JNIEnv *env, jobject self, jstring outputPath, jboolean enabled,
                                                      jint frameCount) {
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_panorama_Panorama_stitcherStop(JNIEnv *env, jobject self, jboolean cancel) {
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_panorama_Panorama_stitcherHasCameraFrameDataByFile(JNIEnv *env, jobject self, jint index,
                                                                         jstring filePath, jfloat yaw, jfloat pitch,
                                                                         jfloat roll, jstring extra) {
    return -1;
}

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_panorama_Panorama_stitcherHasCameraFrameData(JNIEnv *env, jobject self, jint index,
                                                                   jbyteArray data, jint width, jint height,
                                                                   jint format, jint rotation, jfloat yaw,
                                                                   jfloat pitch, jfloat roll, jstring extra) {
    return -1;
}

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_panorama_Panorama_authorize(JNIEnv *env, jclass cls, jobject context, jstring authInfo) {
    return JNI_FALSE;
}
