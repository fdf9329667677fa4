/*
 * Builds a panorama strip from successive camera frames. setBitmapResource passes each frame
 * through FileUtils.comp1, then StitchBitmap copies the first frame whole and appends a
 * fixed-width slice of each later frame to the right of the strip held in temp. onDraw paints the
 * strip with a guide line and an arrow drawable at the strip's right end. The slice width is fixed
 * on the first frame, and clear resets the state so the next frame starts a new strip.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.utils.FileUtils;

public class PanoPreview extends View implements PanoPreviewListener {
    private Bitmap bitmapToCanvas;
    private int height, width;
    private Canvas canvas;
    private boolean isFirstBitmap = true;
    private Bitmap temp;
    private int panoSum = 28;
    private Paint mPaint = new Paint();
    private Context context;
    private Drawable rowDrawable;

    public PanoPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
        // The alpha byte is 00, so the background is fully transparent.
        setBackgroundColor(Color.parseColor("#00666666"));
        rowDrawable = getResources().getDrawable(R.drawable.rownew);
        // The whole view is turned a quarter turn, so the strip that grows along x is shown
        // running vertically on screen.
        setRotation(90);
    }

    public PanoPreview(Context context) {
        this(context, null);
        // Only this constructor stores context; the other two leave the field null.
        this.context = context;
    }

    public PanoPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 画布大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // The backing bitmap is reallocated only when the measured size changes, and the old one
        // is recycled first unless it is still the stitched strip.
        if (bitmapToCanvas == null || width != bitmapToCanvas.getWidth() || height != bitmapToCanvas.getHeight()) {
            if (bitmapToCanvas != null && bitmapToCanvas != temp && !bitmapToCanvas.isRecycled()) {
                bitmapToCanvas.recycle();
            }
            bitmapToCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapToCanvas != null) {
            int widthDiff = Math.abs(width - FileUtils.width);
            int heightDiff = Math.abs(height - FileUtils.height);

            canvas.drawLine(0, FileUtils.height / 2, width, FileUtils.height / 2, mPaint);
            Logger.e("dd11", "debug--height: " + height + ", width: " + width);
            // The strip is drawn at x 0, moved down by half the height-minus-width gap plus the
            // gap between the view width and FileUtils.width.
            canvas.drawBitmap(bitmapToCanvas, 0, (height - width) / 2 + widthDiff, mPaint);
            if (temp != null) {
                // The arrow is 80 px wide and sits just past the strip's right edge, centred on
                // the guide line; before any frame it is taller and placed at x 0.
                rowDrawable.setBounds(temp.getWidth(), FileUtils.height / 2 - 15, temp.getWidth() + 80, FileUtils.height / 2 + 15);
            } else
                rowDrawable.setBounds(0, FileUtils.height / 2 - 25, 80, FileUtils.height / 2 + 25);
            rowDrawable.draw(canvas);
        }
    }

    int img_w;
    private Bitmap mBitmap;

    /**
     * panoSum must be non-zero because StitchBitmap divides by it; changing it after the first
     * frame moves the slice source but keeps img_w.
     */
    public void setPanoSum(int panoSum) {
        this.panoSum = panoSum;
    }

    public int getPanoSum() {
        return panoSum;
    }

    private Bitmap StitchBitmap(Bitmap mBitmap) {
        if (mBitmap == null) {
            return null;
        }
        int mWidth = mBitmap.getWidth();
        this.mBitmap = mBitmap;
        this.mBitmap = mBitmap.copy(Bitmap.Config.ARGB_4444, true);
        Bitmap bt;
        if (isFirstBitmap) {
            bt = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bt);
            canvas1.drawBitmap(mBitmap, 0, 0, null);
            isFirstBitmap = false;
            // Example: a view width of 1080, a frame width of 360 and a panoSum of 28 give
            // (1080-360)/28 = 25 px added per later frame.
            img_w = (getWidth() - mBitmap.getWidth()) / panoSum;
        } else {
            bt = Bitmap.createBitmap(temp.getWidth() + img_w, mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bt);

            int height = mBitmap.getHeight();
            int width = mBitmap.getWidth();
            Rect src = new Rect(0, 0, temp.getWidth(), temp.getHeight());
            Rect dst = new Rect(0, 0, temp.getWidth(), temp.getHeight());
            canvas1.drawBitmap(temp, src, dst, null); //画前面拼接过的图
            //下面是求新图片的中间pw宽的图
            src = new Rect(width * (panoSum + 1 - (panoSum / 4)) / panoSum, 0, width * (panoSum + 1 - (panoSum / 4)) / panoSum + img_w, height);
            dst = new Rect(temp.getWidth(), 0, temp.getWidth() + img_w, height);
            canvas1.drawBitmap(mBitmap, src, dst, null);//在右侧新画一块拼接过
        }
        // The next call copies this strip into a bitmap img_w wider.
        temp = bt;

        Logger.e("StitchBitmap", "panoSum = " + panoSum);
        return bt;
    }

    @Override
    public boolean setBitmapResource(Bitmap bitmap) {
        Bitmap sss = FileUtils.comp1(bitmap);
        if (sss != null) {
            bitmapToCanvas = StitchBitmap(sss);
            try {
                sss.recycle();
                System.gc();
            } catch (Exception e) {
            }
        }
        // Returns true once the strip is within 120 px of the view width; in the example above
        // that first happens at 960 px, after 24 appended frames.
        if (temp != null && temp.getWidth() + 100 >= (width - 20)) {
            if (bitmapToCanvas != null) {
                postInvalidate();
            }
            return true;
        }
        if (bitmapToCanvas != null) {
            postInvalidate();
        }
        return false;
    }

    private void clearBit() {
        if (bitmapToCanvas != null && temp != null) {
            // A blank one-pixel-wide bitmap replaces the shown strip, and resetting isFirstBitmap
            // makes the next frame recompute img_w.
            bitmapToCanvas = Bitmap.createBitmap(1, temp.getHeight(), Bitmap.Config.ARGB_8888);
        }
        temp = null;
        isFirstBitmap = true;
        postInvalidate();
    }

    @Override
    public void clear() {
        clearBit();
    }
}
