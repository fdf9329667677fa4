// Stand-in for cn.wandersnail commons-android (not served): helper of this stand-in (not named by the app) that
// runs tasks one at a time, in submission order, on a backing executor.
package cn.wandersnail.commons.poster;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Keeps the order of tasks meant for one receiver while still running them on a shared pool. A task that
 * throws is logged and does not stop the ones after it. If the backing executor rejects work (e.g. it was
 * shut down) or there is none, the tasks run on the submitting thread.
 */
public final class SerialExecutor implements Executor {
    private static final String TAG = "SerialExecutor";
    private final Executor backing;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean active;

    public SerialExecutor(Executor backing) {
        this.backing = backing;
    }

    @Override
    public void execute(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (tasks) {
            tasks.add(task);
            if (active) {
                return;
            }
            active = true;
        }
        if (backing == null) {
            drain();
            return;
        }
        try {
            backing.execute(this::drain);
        } catch (RejectedExecutionException e) {
            drain();
        }
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (tasks) {
                next = tasks.poll();
                if (next == null) {
                    active = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (Throwable t) {
                Log.e(TAG, "task failed", t);
            }
        }
    }
}
