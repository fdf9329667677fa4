/*
 * Stand-in for the vendor colour-adaptation library "Adaptive3DLUT" (com.telnevia.jni.adaptive3d.Adaptive3DLUT),
 * which cannot be had here. Its licence check stays in force: authorize always refuses, and an
 * unlicensed library computes no look-up table (the output buffer and bitmap stay as they were).
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_telnevia_jni_adaptive3d_Adaptive3DLUT_netInit(JNIEnv *env, jobject self, jstring modelPath) {
}

JNIEXPORT jboolean JNICALL
Java_com_telnevia_jni_adaptive3d_Adaptive3DLUT_authorize(JNIEnv *env, jobject self, jobject context, jstring authInfo) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_adaptive3d_Adaptive3DLUT_getLUT(JNIEnv *env, jobject self, jint width, jint height,
                                                      jbyteArray data, jint stride, jint format, jobject outLut) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_adaptive3d_Adaptive3DLUT_getLUTBitmap(JNIEnv *env, jobject self, jint width, jint height,
                                                            jbyteArray data, jint stride, jint format, jobject bitmap) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_jni_adaptive3d_Adaptive3DLUT_releaseMemory(JNIEnv *env, jobject self) {
}
