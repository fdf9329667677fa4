// Stand-in for cn.wandersnail commons-android (not served): bitmap decoding/saving/scaling, view size and crop intent helpers,
// written from the app's calls.
package cn.wandersnail.commons.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageUtils {
    /** The bitmap scaled to {@code width}×{@code height}. */
    public static Bitmap zoom(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private ImageUtils() {
    }

    /** {width, height} of a view: its laid-out size, else its layout params, else its measured size. */
    public static int[] getSize(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.width > 0 && lp.height > 0) {
                w = lp.width;
                h = lp.height;
            } else {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(spec, spec);
                w = view.getMeasuredWidth();
                h = view.getMeasuredHeight();
            }
        }
        return new int[]{w, h};
    }

    /** Decodes a file, sub-sampled to about reqWidth x reqHeight (0 or less means no limit); null on failure. */
    public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** Compresses a bitmap into a file; false on failure. */
    public static boolean toFile(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Intent for the system crop activity, reading inFile and writing the cropped image to outFile. */
    public static Intent getCropImageIntent(Context context, File inFile, int aspectX, int aspectY, int outputX,
                                            int outputY, File outFile, Bitmap.CompressFormat format) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri inUri = FileUtils.toUri(inFile, context);
        Uri outUri = FileUtils.toUri(outFile, context);
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", format.toString());
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outUri);
        if ("content".equals(outUri.getScheme())) {
            // ClipData carries the write grant for the output Uri.
            intent.setClipData(ClipData.newRawUri("output", outUri));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
