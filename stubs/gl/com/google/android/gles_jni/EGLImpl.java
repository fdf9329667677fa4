// Stand-in for the phone's EGL 1.0 driver behind the framework's com.google.android.gles_jni.EGLImpl
// (whose natives cannot link under Robolectric), test side: display, config, contexts and surfaces kept
// as state, swaps counted per output and queued to an ImageReader output.
package com.google.android.gles_jni;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * The phone's EGL 1.0 driver (the host's part, as PhoneCamera is the camera's). On a
 * phone EGLContext.getEGL() hands out the framework's EGLImpl over the GPU's EGL. Robolectric leaves
 * javax.* to the JVM's own class loader, so that class is never shadowed there and its natives do not
 * link; this class, compiled with the tests and so first on their class path, takes its place for that
 * loader.
 * <p>
 * One display with one RGBA8888 OpenGL ES 2 config. Contexts and window, pbuffer and pixmap surfaces
 * are kept until destroyed; each thread has its current context and surfaces; a context can be made
 * current only with live surfaces, and swapping a live surface counts one frame on its output (see
 * framesOn) and, on an ImageReader's surface, queues one image to that reader. A wrong handle fails with the error a driver gives (EGL_BAD_DISPLAY, EGL_NOT_INITIALIZED,
 * EGL_BAD_CONFIG, EGL_BAD_CONTEXT, EGL_BAD_SURFACE; EGL_BAD_ALLOC for a second surface on one
 * output), read with eglGetError.
 * What is drawn is not kept: GLES stays Robolectric's, which draws nothing.
 */
public class EGLImpl implements EGL10 {
    private static final Display DISPLAY = new Display();
    private static final Config CONFIG = new Config();
    private static final Set<Context> contexts = ConcurrentHashMap.newKeySet();
    /** Live surfaces and the frames swapped on each. */
    private static final Map<Surface, Integer> surfaces = new ConcurrentHashMap<>();
    /** Frames swapped on each output so far, by all the surfaces made on it. */
    private static final Map<Object, Integer> framesByWindow = Collections.synchronizedMap(new WeakHashMap<>());
    private static volatile boolean initialized;
    private static final ThreadLocal<Integer> error = ThreadLocal.withInitial(() -> EGL_SUCCESS);
    private static final ThreadLocal<Context> currentContext = new ThreadLocal<>();
    private static final ThreadLocal<Surface> currentDraw = new ThreadLocal<>();
    private static final ThreadLocal<Surface> currentRead = new ThreadLocal<>();

    private static final class Display extends EGLDisplay {
    }

    private static final class Config extends EGLConfig {
    }

    private static final class Context extends EGLContext {
        @Override
        public GL getGL() {
            // GLES goes through android.opengl.GLES20, not through a GL object.
            return null;
        }
    }

    private static final class Surface extends EGLSurface {
        final Object nativeWindow;

        Surface(Object nativeWindow) {
            this.nativeWindow = nativeWindow;
        }
    }

    /**
     * The frames swapped so far onto this output (a Surface, SurfaceTexture or SurfaceHolder) by the
     * surfaces made on it, live or destroyed; 0 when there were none.
     */
    public static int framesOn(Object nativeWindow) {
        Integer frames = framesByWindow.get(nativeWindow);
        return frames != null ? frames : 0;
    }

    private static boolean fail(int code) {
        error.set(code);
        return false;
    }

    private static boolean isLive(EGLSurface surface) {
        return surface instanceof Surface && surfaces.containsKey(surface);
    }

    private static boolean isLive(EGLContext context) {
        return context instanceof Context && contexts.contains(context);
    }

    private static boolean checkDisplay(EGLDisplay display) {
        if (display != DISPLAY) {
            return fail(EGL_BAD_DISPLAY);
        }
        if (!initialized) {
            return fail(EGL_NOT_INITIALIZED);
        }
        return true;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (display != DISPLAY) {
            return fail(EGL_BAD_DISPLAY);
        }
        initialized = true;
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (!checkDisplay(display)) {
            return false;
        }
        if (configs != null && configSize > 0) {
            configs[0] = CONFIG;
        }
        if (numConfig != null && numConfig.length > 0) {
            numConfig[0] = 1;
        }
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (!checkDisplay(display)) {
            return false;
        }
        if (config != CONFIG) {
            return fail(EGL_BAD_CONFIG);
        }
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_GREEN_SIZE:
            case EGL_BLUE_SIZE:
            case EGL_ALPHA_SIZE:
                value[0] = 8;
                return true;
            case EGL_DEPTH_SIZE:
            case EGL_STENCIL_SIZE:
                value[0] = 0;
                return true;
            default:
                return fail(EGL_BAD_ATTRIBUTE);
        }
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        if (!checkDisplay(display)) {
            return EGL_NO_CONTEXT;
        }
        if (config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_CONTEXT;
        }
        Context context = new Context();
        contexts.add(context);
        return context;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        if (!checkDisplay(display)) {
            return false;
        }
        return isLive(context) && contexts.remove(context) || fail(EGL_BAD_CONTEXT);
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        if (!isWindow(nativeWindow)) {
            throw new UnsupportedOperationException("eglCreateWindowSurface() can only be called with an instance of "
                    + "Surface, SurfaceView, SurfaceHolder or SurfaceTexture at the moment.");
        }
        return newSurface(display, config, nativeWindow);
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return newSurface(display, config, null);
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return newSurface(display, config, nativePixmap);
    }

    /**
     * Whether the object is an output EGL draws into. Told by class name: the app's Android classes
     * come from Robolectric's loader, not from this class's.
     */
    private static boolean isWindow(Object nativeWindow) {
        for (Class<?> c = nativeWindow != null ? nativeWindow.getClass() : null; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.equals("android.view.Surface") || name.equals("android.view.SurfaceView")
                    || name.equals("android.graphics.SurfaceTexture")) {
                return true;
            }
            for (Class<?> i : c.getInterfaces()) {
                if (i.getName().equals("android.view.SurfaceHolder")) {
                    return true;
                }
            }
        }
        return false;
    }

    private EGLSurface newSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
        if (!checkDisplay(display)) {
            return EGL_NO_SURFACE;
        }
        if (config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_SURFACE;
        }
        for (Surface surface : surfaces.keySet()) {
            if (nativeWindow != null && surface.nativeWindow == nativeWindow) {
                // A window has one EGL surface at a time.
                fail(EGL_BAD_ALLOC);
                return EGL_NO_SURFACE;
            }
        }
        Surface surface = new Surface(nativeWindow);
        surfaces.put(surface, 0);
        return surface;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        if (!checkDisplay(display)) {
            return false;
        }
        return isLive(surface) && surfaces.remove(surface) != null || fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (display != DISPLAY) {
            return fail(EGL_BAD_DISPLAY);
        }
        // No context and no surfaces releases the thread's current context.
        if (context == EGL_NO_CONTEXT && draw == EGL_NO_SURFACE && read == EGL_NO_SURFACE) {
            currentContext.remove();
            currentDraw.remove();
            currentRead.remove();
            return true;
        }
        if (!initialized) {
            return fail(EGL_NOT_INITIALIZED);
        }
        if (!isLive(context)) {
            return fail(EGL_BAD_CONTEXT);
        }
        if (!isLive(draw) || !isLive(read)) {
            return fail(EGL_BAD_SURFACE);
        }
        currentContext.set((Context) context);
        currentDraw.set((Surface) draw);
        currentRead.set((Surface) read);
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        if (!checkDisplay(display)) {
            return false;
        }
        if (!(surface instanceof Surface)) {
            return fail(EGL_BAD_SURFACE);
        }
        if (surfaces.computeIfPresent((Surface) surface, (s, n) -> n + 1) == null) {
            return fail(EGL_BAD_SURFACE);
        }
        Object window = ((Surface) surface).nativeWindow;
        if (window != null) {
            framesByWindow.merge(window, 1, Integer::sum);
            queueToReader(window);
        }
        return true;
    }

    /**
     * A swap onto an ImageReader's surface queues the frame to that reader, as a phone's buffer queue
     * does (Robolectric's reader surface takes a frame through lockCanvas/unlockCanvasAndPost); the
     * frame holds no picture.
     */
    private static void queueToReader(Object window) {
        if (!window.getClass().getName().endsWith("ShadowImageReader$FakeSurface")) {
            return;
        }
        try {
            // The reader's surface class is package-private.
            ClassLoader loader = window.getClass().getClassLoader();
            Method lock = window.getClass().getMethod("lockCanvas", Class.forName("android.graphics.Rect", false, loader));
            Method post = window.getClass().getMethod("unlockCanvasAndPost", Class.forName("android.graphics.Canvas", false, loader));
            lock.setAccessible(true);
            post.setAccessible(true);
            post.invoke(window, lock.invoke(window, (Object) null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return checkDisplay(display) && (isLive(surface) || fail(EGL_BAD_SURFACE));
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        Context context = currentContext.get();
        return context != null ? context : EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return currentContext.get() != null ? DISPLAY : EGL_NO_DISPLAY;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        Surface surface = readdraw == EGL_READ ? currentRead.get() : currentDraw.get();
        return surface != null ? surface : EGL_NO_SURFACE;
    }

    @Override
    public int eglGetError() {
        int code = error.get();
        error.set(EGL_SUCCESS);
        return code;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        if (!checkDisplay(display)) {
            return false;
        }
        if (!isLive(context)) {
            return fail(EGL_BAD_CONTEXT);
        }
        if (attribute == EGL_CONFIG_ID) {
            value[0] = 1;
            return true;
        }
        return fail(EGL_BAD_ATTRIBUTE);
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        if (!checkDisplay(display)) {
            return null;
        }
        switch (name) {
            case EGL_VENDOR:
                return "Host";
            case EGL_VERSION:
                return "1.4";
            case EGL_EXTENSIONS:
                return "EGL_ANDROID_recordable";
            default:
                fail(EGL_BAD_PARAMETER);
                return null;
        }
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        if (!checkDisplay(display)) {
            return false;
        }
        if (!isLive(surface)) {
            return fail(EGL_BAD_SURFACE);
        }
        if (attribute == EGL_CONFIG_ID) {
            value[0] = 1;
            return true;
        }
        return fail(EGL_BAD_ATTRIBUTE);
    }

    @Override
    public boolean eglReleaseThread() {
        currentContext.remove();
        currentDraw.remove();
        currentRead.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
