/*
 * Stand-in for the native library "gimbalsdk" (libgimbalsdk.so), which the gimbal library loads in the
 * companion of com.telnevia.lib.gimbal.Gimbal. The real library is the SDK's own native module and is
 * not in this tree. This stand-in keeps the one call the library makes: checkSecurityInitStatus, run
 * from Gimbal.plugCommunicator. It enforces the expiry the Kotlin side declares in
 * Gimbal.SDK_EXPIRES (a static final long, ms since the epoch; negative = never expires): once the
 * current time is past it, the call throws IllegalStateException("SDK expired"); otherwise it returns.
 */
#include <jni.h>
#include <time.h>

static jlong current_time_millis(void) {
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    return (jlong) now.tv_sec * 1000 + (jlong) (now.tv_nsec / 1000000);
}

JNIEXPORT void JNICALL
Java_com_telnevia_lib_gimbal_Gimbal_checkSecurityInitStatus(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    if (cls == NULL) {
        return;
    }
    /* A missing field leaves NoSuchFieldError pending, which the caller receives. */
    jfieldID field = (*env)->GetStaticFieldID(env, cls, "SDK_EXPIRES", "J");
    if (field == NULL) {
        return;
    }
    jlong expires = (*env)->GetStaticLongField(env, cls, field);
    if (expires >= 0 && current_time_millis() > expires) {
        jclass ex = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (ex != NULL) {
            (*env)->ThrowNew(env, ex, "SDK expired");
        }
    }
}
