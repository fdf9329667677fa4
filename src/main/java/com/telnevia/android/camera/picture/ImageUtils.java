/*
 * Helpers that turn an RGBA_8888 Image into a Bitmap and write a Bitmap out as a JPEG file.
 */
package com.telnevia.android.camera.picture;

import android.graphics.Bitmap;
import android.media.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageUtils {

    /**
     * Walks plane 0 by stepping pixelStride bytes per pixel and skipping rowPadding per row, then
     * packs the R, G, B and A bytes into ARGB ints. For example, bytes 0x10, 0x20, 0x30, 0xFF
     * become 0xFF102030. The caller still closes the image.
     */
    public static Bitmap decodeImage(Image image){
        int width = image.getWidth();
        int height = image.getHeight();

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();

        byte[] rgba = new byte[buffer.remaining()];
        buffer.get(rgba);

        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        int rowPadding = rowStride - pixelStride * width;

        // 遍历像素并获取RGBA值
        int index = 0;
        int[] rgbValues = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = rgba[index + 3] & 0xFF;
                int r = rgba[index] & 0xFF;
                int g = rgba[index + 1] & 0xFF;
                int b = rgba[index + 2] & 0xFF;

                rgbValues[y * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
                index += pixelStride;
            }
            index += rowPadding;
        }

        return Bitmap.createBitmap(rgbValues, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes at JPEG quality 100. An IOException is printed rather than thrown, and the stream is
     * closed in finally either way.
     */
    public static void saveBitmapToFile(Bitmap bitmap,File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
