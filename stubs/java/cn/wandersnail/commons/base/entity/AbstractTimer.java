// Stand-in for cn.wandersnail commons-android (not served): repeating timer calling onTick, optionally on the main thread,
// written from the app's calls.
package cn.wandersnail.commons.base.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractTimer {
    private final boolean callbackOnMainThread;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private Timer timer;

    /** @param callbackOnMainThread true to run onTick on the main thread, false on the timer thread */
    public AbstractTimer(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public abstract void onTick();

    /** (Re)starts: first tick after delay ms, then every period ms. */
    public synchronized void start(long delay, long period) {
        stop();
        timer = new Timer("AbstractTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callbackOnMainThread) {
                    mainHandler.post(tick);
                } else {
                    onTick();
                }
            }
        }, delay, period);
    }

    /** Stops ticking and drops ticks not yet delivered. */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mainHandler.removeCallbacks(tick);
    }
}
