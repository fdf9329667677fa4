/*
 * Runs one render thread that turns frames drawn into its input surface into encoder frames. start
 * spawns the thread and blocks on a semaphore until run has built the EGL context, the external
 * texture and the input Surface. Other threads talk to the loop only through fields under sync:
 * onFrameAvailable raises frameAvailable, addMediaCodecSurface and removeMediaCodecSurface queue
 * an encoder surface, takePhoto queues a one-shot callback. Each pass of run takes a snapshot of
 * those fields, swaps the EGL window surface if asked, latches the frame, throttles to fps, draws,
 * stamps and swaps. stop clears running, wakes the loop and joins it, and the thread frees every
 * EGL and GL object itself on the way out.
 */
package com.telnevia.android.camera.stream.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import com.pedro.encoder.input.gl.render.filters.BaseFilterRender;
import com.telnevia.android.camera.gl.GLUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.Semaphore;

/**
 * The live stream's GL thread, without a view: it owns an input SurfaceTexture (getSurface, which
 * the camera view draws the picture into) and copies each frame that arrives into the video
 * encoder's input surface at the encoder size, turned by the rotation, flipped as asked, stamped
 * with the frame's time. Muted video is sent as black frames; setFps drops frames that come faster
 * than the encoder's rate; with forced rendering the last frame is sent again when none arrives.
 * takePhoto reads the next frame sent back into a bitmap. The stream's filter renders are not drawn
 * here: the app sets none. Its own EGL (EGL14) context lives on the thread between start and stop.
 */
public class OffScreenGlThread implements GlInterface, Runnable, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "OffScreenGlThread";
    /**
     * Config attribute key requesting a config whose window surfaces can feed a video encoder.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Positions go through the rotation and flip matrix, and texture coordinates through the
     * SurfaceTexture's own transform, keeping xy.
     */
    private static final String VERTEX_SHADER = "" +
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";
    /**
     * An external OES sampler is needed because SurfaceTexture frames are bound as
     * GL_TEXTURE_EXTERNAL_OES, not as plain 2D textures.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * Corners of clip space in triangle-strip order, (-1,-1), (1,-1), (-1,1), (1,1), so two
     * triangles fill the viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** (s, t, 0, 1) per vertex, for the SurfaceTexture's transform. */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 0f, 1f, 1f, 0f, 0f, 1f, 0f, 1f, 0f, 1f, 1f, 1f, 0f, 1f};

    /**
     * Guards frameAvailable, the encoder surface handoff and the photo callback; it is also the
     * monitor the loop waits on.
     */
    private final Object sync = new Object();
    /**
     * Starts with no permits, so start blocks until run releases one.
     */
    private final Semaphore surfaceReady = new Semaphore(0);
    private Thread thread;
    /**
     * Volatile so the loop sees stop's write without taking the lock.
     */
    private volatile boolean running;
    private boolean frameAvailable;

    /**
     * Also sizes the input buffer once, when run starts; later changes only move the viewport and
     * readback size.
     */
    private int encoderWidth = 640;
    private int encoderHeight = 480;
    /**
     * Sets both the loop's wait timeout and the minimum gap between sent frames: 30 gives 1000 /
     * 30 = 33 ms.
     */
    private int fps = 30;
    private int rotation;
    private int streamRotation;
    private boolean horizontalFlip;
    private boolean verticalFlip;
    private boolean forceRender;
    /**
     * Only stored and returned by isAAEnabled; no drawing step reads it.
     */
    private boolean aaEnabled;
    private volatile boolean videoMuted;
    private TakePhotoCallback takePhotoCallback;

    /**
     * Handoff slot: callers fill it, the render thread applies it, since EGL surfaces are made
     * with that thread's context.
     */
    private Surface pendingEncoderSurface;
    private boolean encoderSurfaceChanged;

    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;
    private EGLSurface pbufferSurface = EGL14.EGL_NO_SURFACE;
    private EGLSurface encoderEglSurface = EGL14.EGL_NO_SURFACE;
    private int oesTexture;
    private int program;
    /**
     * Starts at 0, so the first frame is never throttled.
     */
    private long lastRenderMs;
    /**
     * 0 means no frame has been stamped yet.
     */
    private long lastTimestampNs;

    /**
     * The context is not needed: the thread uses no resources.
     */
    public OffScreenGlThread(Context context) {
    }

    @Override
    public void init() {
        // Resets flags only; it does not stop a thread already started.
        running = false;
        frameAvailable = false;
    }

    @Override
    public void setFps(int fps) {
        this.fps = fps;
    }

    @Override
    public void setEncoderSize(int width, int height) {
        encoderWidth = width;
        encoderHeight = height;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void setStreamRotation(int orientation) {
        streamRotation = orientation;
    }

    @Override
    public void setIsStreamHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    @Override
    public void setIsStreamVerticalFlip(boolean flip) {
        verticalFlip = flip;
    }

    @Override
    public void setForceRender(boolean force) {
        forceRender = force;
    }

    @Override
    public void enableAA(boolean AAEnabled) {
        aaEnabled = AAEnabled;
    }

    @Override
    public boolean isAAEnabled() {
        return aaEnabled;
    }

    @Override
    public void muteVideo() {
        videoMuted = true;
    }

    @Override
    public void unMuteVideo() {
        videoMuted = false;
    }

    @Override
    public boolean isVideoMuted() {
        return videoMuted;
    }

    @Override
    public void setFilter(BaseFilterRender baseFilterRender) {
        Log.d(TAG, "filter renders are not drawn on the stream");
    }

    @Override
    public void setFilter(int position, BaseFilterRender baseFilterRender) {
        Log.d(TAG, "filter renders are not drawn on the stream");
    }

    @Override
    public void takePhoto(TakePhotoCallback takePhotoCallback) {
        synchronized (sync) {
            this.takePhotoCallback = takePhotoCallback;
        }
    }

    /**
     * Starts the thread; returns once its input surface exists.
     */
    @Override
    public void start() {
        // A second start while running is a no-op.
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, TAG);
        thread.start();
        // run releases in a finally block, so this returns even if setup throws.
        surfaceReady.acquireUninterruptibly();
    }

    @Override
    public void stop() {
        running = false;
        // Wakes a waiting loop so it ends now instead of after its timeout.
        synchronized (sync) {
            sync.notifyAll();
        }
        if (thread != null) {
            try {
                // Waits until release has run on the thread; an interrupted caller keeps its
                // interrupt flag and stops waiting.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    @Override
    public void addMediaCodecSurface(Surface surface) {
        synchronized (sync) {
            // A newer call before the loop's next pass replaces the pending surface; only the last
            // one is applied.
            pendingEncoderSurface = surface;
            encoderSurfaceChanged = true;
            sync.notifyAll();
        }
    }

    @Override
    public void removeMediaCodecSurface() {
        synchronized (sync) {
            // Null here makes the loop destroy the encoder EGL surface, so frames are latched on
            // the pbuffer and sent nowhere.
            pendingEncoderSurface = null;
            encoderSurfaceChanged = true;
            sync.notifyAll();
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only raises the flag; all GL work stays on the render thread.
        synchronized (sync) {
            frameAvailable = true;
            sync.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            // If EGL setup fails, texture and program stay 0.
            if (createEgl()) {
                oesTexture = GLUtil.createExternalTexture();
                program = GLUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            }
            surfaceTexture = new SurfaceTexture(oesTexture);
            // The producer's buffer is fixed at the encoder size set before start.
            surfaceTexture.setDefaultBufferSize(encoderWidth, encoderHeight);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
        } finally {
            surfaceReady.release();
        }
        FloatBuffer vertices = GLUtil.createFloatBuffer(VERTICES);
        FloatBuffer texCoords = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoords.put(TEXTURE_COORDS).position(0);
        while (running) {
            boolean newFrame;
            Surface encoderSurface = null;
            boolean changeSurface;
            TakePhotoCallback photoCallback;
            synchronized (sync) {
                // The running check under the lock keeps the loop from waiting after stop has
                // already notified.
                if (!frameAvailable && !encoderSurfaceChanged && running) {
                    try {
                        // At most one frame interval: a forced render sends the last frame again then.
                        sync.wait(1000 / Math.max(fps, 1));
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop, and release still runs below.
                        break;
                    }
                }
                // Flags are copied and cleared under the lock, then the GL work runs outside it so
                // callers are not blocked.
                newFrame = frameAvailable;
                frameAvailable = false;
                changeSurface = encoderSurfaceChanged;
                encoderSurfaceChanged = false;
                if (changeSurface) {
                    encoderSurface = pendingEncoderSurface;
                }
                photoCallback = takePhotoCallback;
            }
            // Applied before drawing so this pass already goes to the new encoder.
            if (changeSurface) {
                setEncoderSurface(encoderSurface);
            }
            // With forced rendering a timed-out wait falls through and re-sends the texture
            // already latched.
            if (!newFrame && !forceRender) {
                continue;
            }
            // updateTexImage needs a current context; the pbuffer serves when no encoder surface
            // exists. Every new frame is latched even if throttled below, so the producer is never
            // stalled.
            if (newFrame && makeCurrent(encoderEglSurface != EGL14.EGL_NO_SURFACE ? encoderEglSurface : pbufferSurface)) {
                surfaceTexture.updateTexImage();
            }
            long now = System.currentTimeMillis();
            // Throttle for new frames only: at 30 fps a frame 20 ms after the last one sent is
            // latched but not sent.
            if (newFrame && now - lastRenderMs < 1000L / Math.max(fps, 1)) {
                continue;
            }
            // Gap since the previous send in ns, e.g. 40 ms gives 40,000,000; used only to push a
            // stale timestamp forward.
            long elapsedNs = (now - lastRenderMs) * 1000000L;
            lastRenderMs = now;
            // Without an encoder surface nothing is sent, though lastRenderMs has already moved.
            if (encoderEglSurface != EGL14.EGL_NO_SURFACE && makeCurrent(encoderEglSurface)) {
                draw(vertices, texCoords);
                if (photoCallback != null) {
                    // Cleared before the call, so each takePhoto gets one bitmap; it is read
                    // before the swap, from the frame just drawn.
                    synchronized (sync) {
                        takePhotoCallback = null;
                    }
                    photoCallback.onTakePhoto(readPixels());
                }
                long timestamp = surfaceTexture.getTimestamp();
                // A re-sent frame keeps its old timestamp; it is moved on by the gap, e.g. last
                // 1,000,000,000 ns plus 40 ms gives 1,040,000,000.
                if (lastTimestampNs != 0 && timestamp <= lastTimestampNs) {
                    timestamp = lastTimestampNs + Math.max(elapsedNs, 1L);
                }
                lastTimestampNs = timestamp;
                // Sets the frame's presentation time for the encoder before the swap submits it.
                EGLExt.eglPresentationTimeANDROID(eglDisplay, encoderEglSurface, timestamp);
                EGL14.eglSwapBuffers(eglDisplay, encoderEglSurface);
            }
        }
        // Runs on this thread because the EGL context is current here.
        release();
    }

    private void draw(FloatBuffer vertices, FloatBuffer texCoords) {
        GLES20.glViewport(0, 0, encoderWidth, encoderHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Muted video still gets a cleared black frame, which the loop sends as usual.
        if (videoMuted) {
            return;
        }
        float[] mvp = new float[16];
        Matrix.setIdentityM(mvp, 0);
        // Both rotations add up, e.g. 90 + 180 = 270 degrees about the z axis; scaleM multiplies
        // on the right, so a vertex is flipped first, then rotated.
        int degrees = rotation + streamRotation;
        if (degrees % 360 != 0) {
            Matrix.rotateM(mvp, 0, degrees, 0f, 0f, 1f);
        }
        Matrix.scaleM(mvp, 0, horizontalFlip ? -1f : 1f, verticalFlip ? -1f : 1f, 1f);
        float[] stMatrix = new float[16];
        // The producer's transform maps the quad's coordinates onto the valid part of the buffer.
        surfaceTexture.getTransformMatrix(stMatrix);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int textureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(textureCoord);
        // Four components per coordinate because uSTMatrix is 4×4.
        GLES20.glVertexAttribPointer(textureCoord, 4, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(textureCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * The encoder-size frame just drawn, top row first.
     */
    private Bitmap readPixels() {
        // Four bytes per RGBA pixel: 1080 × 1920 needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(encoderWidth * encoderHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, encoderWidth, encoderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(encoderWidth, encoderHeight, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        // RGBA bytes in native order match ARGB_8888's memory layout, so they copy without
        // conversion.
        bitmap.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        // glReadPixels starts at the bottom row; a vertical flip puts the top row first.
        flip.preScale(1f, -1f);
        return Bitmap.createBitmap(bitmap, 0, 0, encoderWidth, encoderHeight, flip, false);
    }

    private boolean createEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the major and minor EGL version.
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            Log.e(TAG, "no EGL display: the stream gets no frames");
            return false;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first matching config is asked for and used.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            Log.e(TAG, "no EGL config: the stream gets no frames");
            return false;
        }
        eglConfig = configs[0];
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            Log.e(TAG, "no EGL context: the stream gets no frames");
            return false;
        }
        // A 1×1 pbuffer keeps the context current while no encoder surface is attached.
        pbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        // The context becomes current on the pbuffer so run can create the texture and program.
        return makeCurrent(pbufferSurface);
    }

    private void setEncoderSurface(Surface encoderSurface) {
        if (encoderEglSurface != EGL14.EGL_NO_SURFACE) {
            // The pbuffer is made current first so the encoder surface is not destroyed while
            // current.
            makeCurrent(pbufferSurface);
            EGL14.eglDestroySurface(eglDisplay, encoderEglSurface);
            encoderEglSurface = EGL14.EGL_NO_SURFACE;
        }
        // eglConfig is null when EGL setup failed, so no surface is made then.
        if (encoderSurface != null && eglConfig != null) {
            EGLSurface created = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, encoderSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
            if (created == null || created == EGL14.EGL_NO_SURFACE) {
                // On failure the encoder surface stays EGL_NO_SURFACE until another one is handed
                // over.
                Log.e(TAG, "encoder surface refused: 0x" + Integer.toHexString(EGL14.eglGetError()));
            } else {
                encoderEglSurface = created;
            }
        }
    }

    private boolean makeCurrent(EGLSurface eglSurface) {
        // False before EGL setup succeeds and after release.
        if (eglContext == EGL14.EGL_NO_CONTEXT || eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // GL objects are deleted only while a context is current.
            if (makeCurrent(pbufferSurface)) {
                if (program != 0) {
                    GLES20.glDeleteProgram(program);
                }
                if (oesTexture != 0) {
                    GLUtil.deleteTexture(oesTexture);
                }
            }
            // Unbinds the context so it and its surfaces can be destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (encoderEglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, encoderEglSurface);
            }
            if (pbufferSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, pbufferSurface);
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglTerminate(eglDisplay);
        }
        // Reset so a later start builds everything afresh and makeCurrent fails until then.
        encoderEglSurface = EGL14.EGL_NO_SURFACE;
        pbufferSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        program = 0;
        oesTexture = 0;
    }
}
