/*
 * Stand-in for the vendor photo-enhancement library "AIPalette" (com.telnevia.edit.FYAIImageAugmentation
 * and com.telnevia.edit.ImageAugmentation), which cannot be had here. Its licence check stays in
 * force: authorize always refuses, and an unlicensed library loads no model and enhances nothing
 * (the output bitmap stays as the caller created it).
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_telnevia_edit_FYAIImageAugmentation_authorize(JNIEnv *env, jclass cls, jobject context, jstring key) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_edit_FYAIImageAugmentation_initAIPaletteComponents(JNIEnv *env, jobject self, jstring mnnPath,
                                                                     jint width, jint height, jint range) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_edit_FYAIImageAugmentation_getResult(JNIEnv *env, jobject self, jbyteArray data, jobject bitmap) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_edit_FYAIImageAugmentation_Free(JNIEnv *env, jobject self) {
}

/* The same library as loaded by the duplicate class com.telnevia.edit.ImageAugmentation. */
JNIEXPORT jboolean JNICALL
Java_com_telnevia_edit_ImageAugmentation_authorize(JNIEnv *env, jclass cls, jobject context, jstring licensePath) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_telnevia_edit_ImageAugmentation_initAIPaletteComponents(JNIEnv *env, jobject self, jstring modelPath,
                                                                 jint width, jint height, jint channel) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_edit_ImageAugmentation_getResult(JNIEnv *env, jobject self, jbyteArray data, jobject bitmap) {
}

JNIEXPORT void JNICALL
Java_com_telnevia_edit_ImageAugmentation_Free(JNIEnv *env, jobject self) {
}
