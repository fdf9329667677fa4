package com.telnevia.android.camera.gl;

import android.graphics.SurfaceTexture;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The render thread of a TextureView, in the manner of GLSurfaceView: when the view's SurfaceTexture
 * arrives, a GL thread makes an EGL 1.0 context and a window surface on it, tells the EGLBinder and
 * the Renderer, and then draws one frame each time requestRender is called (render mode "when
 * dirty"). Runnables given to queueEvent run on that thread, in order, whenever a context is current;
 * queued before that, they wait for it. When the surface goes, the Renderer hears it first, then EGL
 * is released and the thread ends; surfaceDestroyed returns only after that.
 * <p>
 * When EGL cannot be set up (no display, no config, no context or no window surface), the thread
 * logs which step failed and the EGL error, tells nobody and waits for the surface to go. The screen
 * stays up; a frame then holds nothing: the view shows no picture, no queued GL work runs, and the
 * camera, which the renderer opens from onSurfaceCreated, is not opened.
 * <p>
 * Under Robolectric a TextureView gets no SurfaceTexture (there is no hardware drawing); the tests'
 * host (PhoneGl) hands it one and answers EGL. GLES draws nothing there, so the thread runs, the
 * camera opens and every output is swapped, but each frame holds no picture.
 */
public class BaseEGLHolder {
    private static final String TAG = "BaseEGLHolder";

    private final Object lock = new Object();
    private final ArrayList<Runnable> eventQueue = new ArrayList<>();
    private EGLBinder eglBinder;
    private Renderer renderer;
    private int eglContextClientVersion = 2;

    private GLThread glThread;
    private int width;
    private int height;
    private boolean sizeChanged;
    private boolean renderRequested;

    public void setEglBinder(EGLBinder eglBinder) {
        this.eglBinder = eglBinder;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setEGLContextClientVersion(int version) {
        eglContextClientVersion = version;
    }

    /**
     * Runs r on the GL thread once a context is current there.
     */
    public void queueEvent(Runnable r) {
        synchronized (lock) {
            eventQueue.add(r);
            lock.notifyAll();
        }
    }

    /**
     * Asks for one frame.
     */
    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * The view's SurfaceTexture is available: a GL thread starts on it.
     */
    public void surfaceCreated(SurfaceTexture surface) {
        synchronized (lock) {
            if (glThread == null) {
                glThread = new GLThread(surface);
                glThread.start();
            }
        }
    }

    public void surfaceChanged(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    /**
     * The view's SurfaceTexture goes: returns once the GL thread has released EGL and ended.
     */
    public void surfaceDestroyed() {
        GLThread thread;
        synchronized (lock) {
            thread = glThread;
            glThread = null;
            if (thread != null) {
                thread.exitRequested = true;
            }
            lock.notifyAll();
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class GLThread extends Thread {
        private final SurfaceTexture surface;
        private boolean exitRequested;
        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface eglSurface;

        GLThread(SurfaceTexture surface) {
            super("GLThread");
            this.surface = surface;
        }

        @Override
        public void run() {
            boolean ready = createEgl();
            try {
                if (ready) {
                    if (eglBinder != null) {
                        eglBinder.onEglCreated(egl, context, display, eglSurface, config);
                    }
                    if (renderer != null) {
                        renderer.onSurfaceCreated(gl(), config);
                    }
                }
                loop(ready);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                if (ready) {
                    makeWindowCurrent();
                    if (renderer != null) {
                        renderer.onSurfaceDestroyed(gl());
                    }
                }
                releaseEgl();
                if (ready && eglBinder != null) {
                    eglBinder.onDestroyEgl();
                }
            }
        }

        private void loop(boolean ready) throws InterruptedException {
            while (true) {
                Runnable event = null;
                boolean changeSize = false;
                boolean draw = false;
                int w = 0;
                int h = 0;
                synchronized (lock) {
                    while (true) {
                        if (exitRequested) {
                            return;
                        }
                        if (ready && !eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        if (ready && sizeChanged) {
                            sizeChanged = false;
                            changeSize = true;
                            w = width;
                            h = height;
                            break;
                        }
                        if (ready && renderRequested) {
                            renderRequested = false;
                            draw = true;
                            break;
                        }
                        lock.wait();
                    }
                }
                if (event != null) {
                    event.run();
                } else if (changeSize) {
                    makeWindowCurrent();
                    if (renderer != null) {
                        renderer.onSurfaceChanged(gl(), w, h);
                    }
                } else if (draw) {
                    makeWindowCurrent();
                    if (eglBinder != null) {
                        eglBinder.onEGLPreDrawFrame(egl, context, display, config);
                    }
                    if (renderer != null) {
                        renderer.onDrawFrame(gl());
                    }
                    if (eglBinder != null) {
                        eglBinder.onEGLDrawFrame(egl, context, display, config);
                    }
                }
            }
        }

        private GL10 gl() {
            return (GL10) context.getGL();
        }

        private void makeWindowCurrent() {
            EGLUtils.makeCurrentSurface(egl, display, context, eglSurface);
        }

        /**
         * Display, config, context and window surface, made current. false (with the step logged)
         * when one of them cannot be had.
         */
        private boolean createEgl() {
            egl = (EGL10) EGLContext.getEGL();
            display = EGLUtils.initDisplay(egl);
            if (display == null) {
                Log.e(TAG, "no EGL display: nothing is drawn on this surface");
                return false;
            }
            config = EGLUtils.chooseConfig(egl, display);
            if (config == null) {
                Log.e(TAG, "no EGL config: nothing is drawn on this surface");
                return false;
            }
            context = EGLUtils.createContext(egl, display, config, eglContextClientVersion);
            if (context == null) {
                Log.e(TAG, "no EGL context: nothing is drawn on this surface");
                return false;
            }
            eglSurface = EGLUtils.createEGLSurface(egl, display, config, surface);
            if (eglSurface == null) {
                Log.e(TAG, "no EGL window surface: nothing is drawn on this surface");
                return false;
            }
            if (!EGLUtils.makeCurrentSurface(egl, display, context, eglSurface)) {
                Log.e(TAG, "EGL context cannot be made current: nothing is drawn on this surface");
                return false;
            }
            return true;
        }

        private void releaseEgl() {
            if (display == null) {
                return;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null) {
                EGLUtils.destroySurface(egl, display, eglSurface);
                eglSurface = null;
            }
            if (context != null) {
                egl.eglDestroyContext(display, context);
                context = null;
            }
            egl.eglTerminate(display);
            display = null;
        }
    }
}
