package com.telnevia.android.camera.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.wandersnail.commons.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * HDR 合成: collects the JPEGs of one exposure bracket (normal, −2 EV, +2 EV) and merges them by
 * exposure fusion: each pixel is the weighted mean of the shots, a shot weighing more the closer its
 * brightness there is to mid-grey, so the dark shot gives the highlights and the bright one the
 * shadows. Frames that do not decode or differ in size from the first are left out.
 */
public class HDRStitcher {
    private static final String TAG = "HDRStitcher";
    /** Spread of the mid-grey weight (brightness 0..1). */
    private static final float SIGMA = 0.2f;

    private static final List<byte[]> jpegs = new ArrayList<>();

    /**
     * Adds one shot of the bracket (JPEG bytes of w×h pixels).
     */
    public static synchronized void pushJPEG(byte[] data, int w, int h) {
        jpegs.add(data);
    }

    /**
     * The merged picture of the shots pushed so far, which are then dropped; null when none decodes.
     */
    public static synchronized Bitmap getMergedBitmap(Bitmap.Config config) {
        List<Bitmap> shots = new ArrayList<>();
        for (byte[] jpeg : jpegs) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap == null) {
                continue;
            }
            if (!shots.isEmpty() && (bitmap.getWidth() != shots.get(0).getWidth()
                    || bitmap.getHeight() != shots.get(0).getHeight())) {
                Logger.e(TAG, "shot of another size left out");
                bitmap.recycle();
                continue;
            }
            shots.add(bitmap);
        }
        jpegs.clear();
        if (shots.isEmpty()) {
            return null;
        }
        int width = shots.get(0).getWidth();
        int height = shots.get(0).getHeight();
        Bitmap merged = Bitmap.createBitmap(width, height, config);
        int[][] rows = new int[shots.size()][width];
        int[] out = new int[width];
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < shots.size(); i++) {
                shots.get(i).getPixels(rows[i], 0, width, 0, y, width, 1);
            }
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0, weights = 0;
                for (int[] row : rows) {
                    int c = row[x];
                    int cr = (c >> 16) & 0xff;
                    int cg = (c >> 8) & 0xff;
                    int cb = c & 0xff;
                    float l = (0.299f * cr + 0.587f * cg + 0.114f * cb) / 255f - 0.5f;
                    // A small floor keeps a pixel that is clipped in every shot defined.
                    float w = (float) Math.exp(-(l * l) / (2 * SIGMA * SIGMA)) + 1e-4f;
                    r += w * cr;
                    g += w * cg;
                    b += w * cb;
                    weights += w;
                }
                out[x] = 0xff000000 | (Math.round(r / weights) << 16) | (Math.round(g / weights) << 8)
                        | Math.round(b / weights);
            }
            merged.setPixels(out, 0, width, 0, y, width, 1);
        }
        for (Bitmap shot : shots) {
            shot.recycle();
        }
        return merged;
    }
}
