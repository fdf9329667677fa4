/*
 * Stand-in for the native library "FYSecurity" (libFYSecurity.so), which the app loads in
 * com.telnevia.jni.security.FYSecurity. The real library is the app's own security module and is not
 * in this tree. This stand-in keeps the one call the app makes: getAppExitDownCount, the seconds left
 * on the tamper screen before the app closes itself. The countdown starts at 5 on the first call and
 * goes down with real (monotonic) time, stopping at 0.
 */
#include <jni.h>
#include <pthread.h>
#include <time.h>

#define EXIT_COUNTDOWN_SECONDS 5

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int started = 0;
static struct timespec start;

JNIEXPORT jint JNICALL
Java_com_telnevia_jni_security_FYSecurity_getAppExitDownCount(JNIEnv *env, jclass cls) {
    struct timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    pthread_mutex_lock(&lock);
    if (!started) {
        start = now;
        started = 1;
    }
    long elapsed = (long) (now.tv_sec - start.tv_sec);
    if (now.tv_nsec < start.tv_nsec) {
        elapsed -= 1;
    }
    pthread_mutex_unlock(&lock);
    long left = EXIT_COUNTDOWN_SECONDS - elapsed;
    return (jint) (left > 0 ? left : 0);
}
