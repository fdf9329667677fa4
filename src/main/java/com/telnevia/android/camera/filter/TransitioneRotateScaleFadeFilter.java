package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.telnevia.android.camera.gl.GLUtil;

/**
 * 故事转场：rotate, scale and fade. Up to 15 frames cached at the end of the previous clip are laid
 * over the start of the next one: at frame index i (1…15) cached frame i is shown turned by
 * (1 − p)·30°, enlarged by 1 + (1 − p)·0.5 about the centre and mixed in with weight p = 1 − i/15,
 * so it spins and grows away while the live picture fades in. Progress 0 (or a frame with no cached
 * picture) shows the live picture alone. createCacheTexture runs on the GL thread.
 */
public class TransitioneRotateScaleFadeFilter extends GPUImageFilter {
    /** 缓存帧数 */
    public static final int CACHE_COUNT = 15;

    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float progress;\n" +
            "void main() {\n" +
            "    vec4 live = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float t = 1.0 - progress;\n" +
            "    float angle = t * 0.5235988;\n" +
            "    float scale = 1.0 + t * 0.5;\n" +
            "    vec2 p = (textureCoordinate - 0.5) / scale;\n" +
            "    p = vec2(p.x * cos(angle) - p.y * sin(angle), p.x * sin(angle) + p.y * cos(angle)) + 0.5;\n" +
            "    vec4 cached = texture2D(inputImageTexture2, p);\n" +
            "    float inside = step(0.0, p.x) * step(p.x, 1.0) * step(0.0, p.y) * step(p.y, 1.0);\n" +
            "    gl_FragColor = vec4(mix(live.rgb, cached.rgb, progress * inside), live.a);\n" +
            "}\n";

    private final int[] cacheTextures = new int[CACHE_COUNT];
    private int curIndex;
    private float curProgress;
    private int uniformCache;
    private int uniformProgress;

    public TransitioneRotateScaleFadeFilter(Resources res) {
        super(res, FRAGMENT_SHADER);
    }

    /**
     * Keeps one cached frame as a texture. GL thread only.
     */
    public void createCacheTexture(int index, Bitmap bitmap) {
        if (index < 0 || index >= CACHE_COUNT || bitmap == null) {
            return;
        }
        if (cacheTextures[index] != 0) {
            GLUtil.deleteTexture(cacheTextures[index]);
        }
        cacheTextures[index] = GLUtil.initTexture(bitmap);
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Moves the transition to frame index; the progress follows (0 past the last cached frame).
     */
    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        if (curIndex >= 0 && curIndex < CACHE_COUNT && cacheTextures[curIndex] != 0) {
            curProgress = 1f - curIndex / (float) CACHE_COUNT;
        } else {
            curProgress = 0f;
        }
    }

    public float getCurProgress() {
        return curProgress;
    }

    public void setCurProgress(float curProgress) {
        this.curProgress = curProgress;
    }

    @Override
    protected void onInitialized() {
        uniformCache = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        uniformProgress = GLES20.glGetUniformLocation(program, "progress");
    }

    @Override
    protected void onDrawArraysPre() {
        int texture = curIndex >= 0 && curIndex < CACHE_COUNT ? cacheTextures[curIndex] : 0;
        GLES20.glUniform1f(uniformProgress, texture != 0 ? curProgress : 0f);
        bindTexture(1, texture, uniformCache);
    }

    @Override
    protected void onDrawArraysAfter() {
        unbindTexture(1);
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < CACHE_COUNT; i++) {
            if (cacheTextures[i] != 0) {
                GLUtil.deleteTexture(cacheTextures[i]);
                cacheTextures[i] = 0;
            }
        }
    }
}
