package com.telnevia.android.camera.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.telnevia.android.camera.gl.GLUtil;

/**
 * 风格滤镜 (the "IF" looks: Amaro, Rise, Hudson …): a fragment shader from the assets that reads the
 * picture and up to six look textures. The textures are images from the app's resources, bound in
 * the order given to units 1…n and read by the shader as inputImageTexture2 … inputImageTexture(n+1).
 * How each look uses them is in its shader: curve and map images are read along their width by a
 * channel's value, the others (vignettes, overlays, blackboard, metal) at the pixel's own place.
 */
public class IFFilter extends GPUImageFilter {
    private final Resources resources;
    private final int[] textureResources;
    private final int[] textures;
    private final int[] textureLocations;

    private IFFilter(Resources res, String fragmentShader, int[] textureResources) {
        super(res, fragmentShader);
        this.resources = res;
        this.textureResources = textureResources.clone();
        this.textures = new int[textureResources.length];
        this.textureLocations = new int[textureResources.length];
    }

    /**
     * @param res             the app's resources (assets and look images)
     * @param fragAsset       the look's fragment shader in the assets
     * @param textureMipmaps  the look's images, in the order the shader numbers them
     */
    @NonNull
    public static IFFilter getInstance(Resources res, String fragAsset, int[] textureMipmaps) {
        return new IFFilter(res, GLUtil.loadFromAssetsFile(fragAsset, res), textureMipmaps);
    }

    @Override
    protected void onInitialized() {
        for (int i = 0; i < textureResources.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program, "inputImageTexture" + (i + 2));
            Bitmap bitmap = BitmapFactory.decodeResource(resources, textureResources[i]);
            if (bitmap != null) {
                textures[i] = GLUtil.initTexture(bitmap);
                bitmap.recycle();
            } else {
                textures[i] = 0;
            }
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textures.length; i++) {
            bindTexture(i + 1, textures[i], textureLocations[i]);
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        for (int i = 0; i < textures.length; i++) {
            unbindTexture(i + 1);
        }
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] != 0) {
                GLUtil.deleteTexture(textures[i]);
                textures[i] = 0;
            }
        }
    }
}
