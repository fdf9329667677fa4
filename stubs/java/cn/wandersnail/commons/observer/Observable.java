// Stand-in for cn.wandersnail commons-android (not served): observer registry that calls a named method on
// every registered observer through reflection, written from the app's calls.
package cn.wandersnail.commons.observer;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.wandersnail.commons.poster.MethodInfo;
import cn.wandersnail.commons.poster.PosterDispatcher;
import cn.wandersnail.commons.poster.SerialExecutor;
import cn.wandersnail.commons.poster.ThreadMode;

/**
 * {@link #notifyObservers(MethodInfo)} looks up, on each registered observer, the public method with the
 * given name whose parameters accept the given types, and calls it on the thread chosen by its
 * {@link cn.wandersnail.commons.poster.RunOn} (else the dispatcher's default mode). Observers without such
 * a method are skipped. Calls made to one observer in BACKGROUND mode run in notification order. An
 * observer unregistered before a posted call runs is not called.
 */
public class Observable {
    private static final String TAG = "Observable";
    private static final Method NONE;

    static {
        try {
            NONE = Object.class.getMethod("toString");
        } catch (NoSuchMethodException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final PosterDispatcher posterDispatcher;
    private final boolean isObserveAnnotationRequired;
    private final List<Entry> entries = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Map<String, Method>> methodCache = new ConcurrentHashMap<>();

    /**
     * @param posterDispatcher            chooses the threads observer methods run on
     * @param isObserveAnnotationRequired only methods annotated with {@link Observe} are called when true
     */
    public Observable(PosterDispatcher posterDispatcher, boolean isObserveAnnotationRequired) {
        this.posterDispatcher = posterDispatcher;
        this.isObserveAnnotationRequired = isObserveAnnotationRequired;
    }

    public PosterDispatcher getPosterDispatcher() {
        return posterDispatcher;
    }

    public boolean isObserveAnnotationRequired() {
        return isObserveAnnotationRequired;
    }

    /** Registering the same observer again does nothing. */
    public void registerObserver(Observer observer) {
        if (observer == null) {
            return;
        }
        synchronized (entries) {
            if (find(observer) == null) {
                entries.add(new Entry(observer, new SerialExecutor(posterDispatcher.getExecutorService())));
            }
        }
    }

    public void unregisterObserver(Observer observer) {
        if (observer == null) {
            return;
        }
        synchronized (entries) {
            Entry entry = find(observer);
            if (entry != null) {
                entry.registered = false;
                entries.remove(entry);
            }
        }
    }

    public void unregisterAll() {
        synchronized (entries) {
            for (Entry entry : entries) {
                entry.registered = false;
            }
            entries.clear();
        }
    }

    public boolean isRegistered(Observer observer) {
        return observer != null && find(observer) != null;
    }

    /** Calls the method described by {@code info} on every registered observer that has it. */
    public void notifyObservers(MethodInfo info) {
        if (info == null || info.getName() == null) {
            return;
        }
        Class<?>[] types = info.getParameterTypes();
        Object[] values = info.getParameterValues();
        String tag = info.getTag();
        for (Entry entry : new ArrayList<>(entries)) {
            Method method = findMethod(entry.observer.getClass(), info.getName(), tag, types);
            if (method == null || (isObserveAnnotationRequired && !method.isAnnotationPresent(Observe.class))) {
                continue;
            }
            ThreadMode mode = posterDispatcher.getThreadMode(method);
            Runnable call = () -> {
                if (entry.registered) {
                    invoke(entry.observer, method, values, mode);
                }
            };
            if (mode == ThreadMode.BACKGROUND) {
                entry.background.execute(call);
            } else {
                posterDispatcher.post(mode, call);
            }
        }
    }

    /** Same as {@link #notifyObservers(MethodInfo)}. */
    public void notifyObservers(String methodName, MethodInfo.Parameter... parameters) {
        notifyObservers(new MethodInfo(methodName, parameters));
    }

    private Entry find(Observer observer) {
        for (Entry entry : entries) {
            if (entry.observer == observer) {
                return entry;
            }
        }
        return null;
    }

    private Method findMethod(Class<?> cls, String name, String tag, Class<?>[] types) {
        Map<String, Method> byTag = methodCache.computeIfAbsent(cls, c -> new ConcurrentHashMap<>());
        Method method = byTag.get(tag);
        if (method == null) {
            method = lookUp(cls, name, types);
            byTag.put(tag, method == null ? NONE : method);
        }
        return method == NONE ? null : method;
    }

    private static Method lookUp(Class<?> cls, String name, Class<?>[] types) {
        Method found = null;
        try {
            found = cls.getMethod(name, types);
        } catch (NoSuchMethodException ignored) {
            for (Method candidate : cls.getMethods()) {
                if (candidate.getName().equals(name) && accepts(candidate.getParameterTypes(), types)) {
                    found = candidate;
                    break;
                }
            }
        }
        if (found != null) {
            try {
                // Methods of non-public classes (anonymous/private observers) need this to be invoked.
                found.setAccessible(true);
            } catch (RuntimeException ignored) {
            }
        }
        return found;
    }

    private static boolean accepts(Class<?>[] declared, Class<?>[] given) {
        if (declared.length != given.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (!wrap(declared[i]).isAssignableFrom(wrap(given[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        return Void.class;
    }

    private static void invoke(Object observer, Method method, Object[] values, ThreadMode mode) {
        try {
            method.invoke(observer, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            if (mode == ThreadMode.MAIN) {
                // Like any exception on the main thread: surfaces to the Looper.
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
            Log.e(TAG, "observer method failed: " + method, cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "cannot call observer method: " + method, e);
        }
    }

    private static final class Entry {
        final Observer observer;
        final SerialExecutor background;
        volatile boolean registered = true;

        Entry(Observer observer, SerialExecutor background) {
            this.observer = observer;
            this.background = background;
        }
    }
}
