/*
 * Draws a guide pattern over the preview from a stored preference. Each onDraw reads the selection
 * from MMKV, decodes the matching drawable and centres it on the view through a reused Matrix.
 * Value 3 gives the centre-point image at its own size. Value 2 gives the golden-ratio image and
 * any other value the grid lines, both passed to ImageUtils.zoom with the view's size.
 * onSizeChanged supplies that size, and drawGridlines only requests a redraw.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.wandersnail.commons.util.ImageUtils;
import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.R;
import com.telnevia.android.camera.utils.FileUtils;
import com.telnevia.basic.util.UtilsKt;

public class GridLinesCanvas extends View {



    private RectF oval;
    private Paint paint;

    private Matrix matrix = new Matrix();

    public GridLinesCanvas(Context context) {
        this(context, null);
    }

    public GridLinesCanvas(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLinesCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }



    /**
     * Set in onSizeChanged; both are 0 before the first layout, so the zoom target is zero and the
     * image centres at the origin.
     */
    private int mHeight;
    private int mWidth;

    //尺寸发生变化时调用，这里获取了控件的宽高。
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.e("onSizeChanged","onSizeChanged");
        mWidth = w;
        mHeight = h;
    }

    private Bitmap bitmap;
    private Bitmap temp = null;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lines_h = getHeight();
        int lines_w = FileUtils.width;
        canvas.drawColor(Color.TRANSPARENT);
        int decodeInt = UtilsKt.getMMKV().decodeInt("mmkv_camera_grid_line_selected");
        // Negative stored values fall back to 3, the centre-point image.
        if (decodeInt < 0) {
            decodeInt = 3;
        }
        // Decoding anew on each draw lets a changed preference show on the next invalidate without
        // extra state.
        setSelectBitmap(decodeInt);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
    public void drawGridlines() {
        this.invalidate();
    }



    boolean isClear = false;


    private void clear(Paint paint, Canvas mCanvas) {
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        isClear = false;
    }


    /**
     * Returns a copy scaled by ratio and recycles origin, so callers must not use origin
     * afterwards. A 200x100 image at 0.5 becomes 100x50, and null input returns null.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    private void setSelectBitmap(int selected) {

        if (selected == 3) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grid_center_point);
        } else {
            if (selected == 1) {
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.grid_lines);
            } else if (selected == 2) {
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.grid_golden_ratio);
            } else {
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.grid_lines);
            }
            if (temp != null) {
                try {
                    bitmap = ImageUtils.zoom(temp, mWidth,mHeight);
                } catch (Exception e) {
                    // If zoom throws, bitmap keeps whatever the previous draw left in it.
                    e.printStackTrace();
                }
            }
        }

        // The offset is the view centre minus the bitmap centre. A 200x200 image on a 1080x1920
        // view moves by (440, 860); an image already at view size moves by (0, 0).
        Point SrcP = new Point(mWidth/2 , mHeight/2); //要操作的图形中心点
        Point TragetP = new Point(bitmap.getWidth()/2, bitmap.getHeight()/2);

        // The Matrix is a field, so without reset each draw's translation would add to the
        // previous one and the image would drift.
        matrix.reset();
        // A scale of 1 keeps the matrix as the identity; only the translation moves the bitmap.
        matrix.postScale(1, 1,SrcP.x,SrcP.y); //scale为你要缩放的图形的比例，1为你的x、y不动

        matrix.postTranslate(SrcP.x-TragetP.x,SrcP.y-TragetP.y); //此条为选择图形适应改变的图形
    }


}
