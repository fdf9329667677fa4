// Stand-in for cn.wandersnail commons-android (not served): keeps the Application and tracks live activities through
// ActivityLifecycleCallbacks, written from the app's calls.
package cn.wandersnail.commons.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AppHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppHolder INSTANCE = new AppHolder();
    private Application application;
    /** Created and not yet destroyed activities, oldest first. */
    private final List<Activity> activities = new ArrayList<>();

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /** Call once from Application.onCreate. */
    public static void initialize(Application application) {
        synchronized (INSTANCE) {
            if (INSTANCE.application != null) {
                INSTANCE.application.unregisterActivityLifecycleCallbacks(INSTANCE);
                // Activities of an earlier Application instance are not this one's.
                INSTANCE.activities.clear();
            }
            INSTANCE.application = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    /** The application context, null before initialize. Used by the other commons utilities. */
    public Context getContext() {
        return application;
    }

    /** PackageInfo of this app, null before initialize or if unavailable. */
    public android.content.pm.PackageInfo getPackageInfo() {
        Context context = application;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The most recently created live activity with this class name, or null. */
    public synchronized Activity getActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass().getName().equals(className)) {
                return a;
            }
        }
        return null;
    }

    /** Finishes every tracked activity. */
    public void finishAll() {
        finishAllWithout(null);
    }

    /** Finishes every tracked activity whose class name is not className. */
    public void finishAllWithout(String className) {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity a = copy.get(i);
            if (!a.getClass().getName().equals(className) && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
