// Stand-in for cn.wandersnail commons-android (not served): runs tasks on the thread a ThreadMode names,
// written from the app's calls.
package cn.wandersnail.commons.poster;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * MAIN posts to a main-Looper Handler, BACKGROUND hands the task to {@link #getExecutorService()},
 * POSTING runs it at once on the calling thread. A null mode means the default mode given here.
 */
public class PosterDispatcher {
    private final ExecutorService executorService;
    private final ThreadMode defaultMode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PosterDispatcher(ExecutorService executorService, ThreadMode defaultMode) {
        this.executorService = executorService;
        this.defaultMode = defaultMode == null ? ThreadMode.POSTING : defaultMode;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public ThreadMode getDefaultMode() {
        return defaultMode;
    }

    /** The mode of the method's {@link RunOn}, or the default mode. */
    public ThreadMode getThreadMode(Method method) {
        RunOn runOn = method == null ? null : method.getAnnotation(RunOn.class);
        return runOn == null ? defaultMode : runOn.value();
    }

    /** Runs the task on the thread chosen by the method's {@link RunOn} (default mode without it). */
    public void post(Method method, Runnable runnable) {
        post(getThreadMode(method), runnable);
    }

    public void post(ThreadMode mode, Runnable runnable) {
        if (runnable == null) {
            return;
        }
        switch (mode == null ? defaultMode : mode) {
            case MAIN:
                mainHandler.post(runnable);
                break;
            case BACKGROUND:
                if (executorService == null) {
                    runnable.run();
                    break;
                }
                try {
                    executorService.execute(runnable);
                } catch (RejectedExecutionException e) {
                    runnable.run();
                }
                break;
            default:
                runnable.run();
                break;
        }
    }

    /** Removes the MAIN tasks not run yet. */
    public void clearTasks() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
