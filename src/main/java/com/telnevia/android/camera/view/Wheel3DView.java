/*
 * Draws wheel items as if printed on a cylinder turning about the horizontal axis, using the
 * scroll state, item sizes and clip bands inherited from WheelView. drawItem turns each item's
 * pixel distance from the current item into a rotation angle. It then calls drawText, which builds
 * a Camera matrix for that angle and depth around the text centre and applies it to the canvas.
 * Items in the middle band use the selected paint; items outside it use the shared text paint,
 * with alpha faded by the cosine of the angle.
 */
package com.telnevia.android.camera.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 3D效果的文字滚轮
 */

public class Wheel3DView extends WheelView {
    /** 摄像机，用于3D转换 */
    private Camera mCamera = new Camera();
    /** 矩阵，用于作用在三维转换上 */
    private Matrix mMatrix = new Matrix();

    /**
     * 构造函数
     * @param context 上下文参数
     */
    public Wheel3DView(final Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * @param context 上下文参数
     * @param attrs 属性参数
     */
    public Wheel3DView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取首选高度
     * @return 首选高度
     */
    @Override
    public int getPrefHeight() {
        final int padding = getPaddingTop() + getPaddingBottom();
        // The visible items span half the cylinder's circumference, so the diameter is their total
        // height times 2 / π; e.g. 5 items of 40 pixels give 200 * 2 / π ≈ 127, plus padding.
        return (int) (mItemHeight * mItemCount * 2 / Math.PI) + padding;
    }

    @Override
    protected void drawItem(final Canvas canvas, final int index, final int scrollOffset) {
        final CharSequence text = getCharSequence(index);
        if (text == null) {
            return;
        }
        // 先对选项的高度做个判断，判断其可见性
        final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // 获得偏移距离
        int offset = (index - mScroller.getItemIndex()) * mItemHeight - scrollOffset;
        // Skips items more than a quarter turn from the centre: contentHeight / 2 is the radius,
        // and radius * π / 2 is the arc length to 90 degrees.
        if (Math.abs(offset) > contentHeight / 2 * Math.PI / 2) {
            return;
        }
        // 获得文字的中心线的X,Y
        int x = mClipRectMiddle.centerX();
        int y = mClipRectMiddle.centerY();
        //a代表旋转角度， contentHeight / 2 代表圆的半径
        double a = offset / (double) (contentHeight / 2);
        float degree = (float) Math.toDegrees(-a);
        float locationY = (float) (contentHeight / 2 * Math.sin(a));
        float locationZ = (float) (contentHeight / 2 * (1 - Math.cos(a)));
        //对2D画布做变换来适配3D转换
        float offsetX = getTextSize() * 0.05f;

        //透明度随旋转角度的余弦变化
        double initNum = 255 * Math.cos(a);

        // Falls to 0 at a quarter turn; the same example gives about 223.
        int alpha = (int) (initNum);

        // An item partly inside the middle band is drawn twice: in the selected style clipped to
        // the middle, and in the normal style clipped to the neighbouring band, so its look
        // changes exactly at the band edge; offset 0 falls to the last branch and is drawn once.
        if (offset > 0 && offset < mItemHeight) {
            canvas.save();
            //有点向右移动(为了文字大小变化的移动)
            canvas.translate(offsetX, 0);
            canvas.clipRect(mClipRectMiddle);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mSelectedTextPaint);
            canvas.restore();

            // mTextPaint is shared by all items, so its alpha is set again before each use.
            mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(mClipRectBottom);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mTextPaint);
            canvas.restore();
        } else if (offset >= mItemHeight) {
            mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(mClipRectBottom);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mTextPaint);
            canvas.restore();
        } else if (offset < 0 && offset > -mItemHeight) {
            canvas.save();
            //有点向右移动(为了文字大小变化的移动)
            canvas.translate(offsetX, 0);
            canvas.clipRect(mClipRectMiddle);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mSelectedTextPaint);
            canvas.restore();

            mTextPaint.setAlpha(alpha);
            canvas.save();
            canvas.clipRect(mClipRectTop);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mTextPaint);
            canvas.restore();
        } else if (offset <= -mItemHeight) {
            mTextPaint.setAlpha(alpha);
            canvas.save(  );
            canvas.clipRect(mClipRectTop);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mTextPaint);
            canvas.restore();
        } else {
            canvas.save();
            canvas.translate(offsetX, 0);
            canvas.clipRect(mClipRectMiddle);
            drawText(canvas, text, x, y, 0, locationY, locationZ, degree, mSelectedTextPaint);
            canvas.restore();
        }
    }

    /**
     * 用于对文字进行3D变换的绘制
     * @param canvas 画布
     * @param text 文字
     * @param x 文字中心的X
     * @param y 文字中心的Y
     * @param translateX X轴方向的偏移
     * @param translateY Y轴方向的偏移
     * @param translateZ 纵深方向的偏移
     * @param degreeX X轴旋转的角度
     * @param paint 画笔
     */
    private void drawText(final Canvas canvas, final CharSequence text, final float x,
                          final float y, final float translateX, final float translateY, final float translateZ,   final float degreeX,final Paint paint) {
        // Camera state is saved and restored so each call starts from an untransformed camera.
        mCamera.save();
        mCamera.translate(translateX, 0, translateZ);
        mCamera.rotateX(degreeX);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        float centerY = y + translateY;

        // Shifting to the origin before the camera matrix and back after it makes the rotation
        // pivot on the text centre instead of the canvas origin.
        mMatrix.preTranslate(-x, -centerY);
        mMatrix.postTranslate(x, centerY);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half of top plus bottom is the offset from baseline to vertical centre, so subtracting
        // it puts the middle of the text on centerY.
        int baseline = (int) ((fontMetrics.top + fontMetrics.bottom) / 2);
        // concat adds to the current canvas matrix, which is why every caller wraps this call in
        // save and restore.
        canvas.concat(mMatrix);
        canvas.drawText(text, 0, text.length(), x, centerY - baseline, paint);
    }
}
