/*
 * Turns camera2 face detections into view-space rectangles and draws them as stroked boxes over
 * the preview. drawFace stores the frame, rebuilds facesCamera1Temp through
 * prepareMatrixFromCamera2 and invalidates. onDraw draws the list only while mStatus is DRAW_FACE:
 * every box is green, except index 0, which is red while tracking. touchFaceId or setTouchFaceId
 * start tracking by setting isTrack and notifying objectTrackViewCallback. From then on, drawFace
 * moves the face that scores lowest in confidenceOfFaces against the previous index 0 to the
 * front. clearCanvas hides the boxes without emptying the list.
 */
package com.telnevia.android.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.Face;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.android.camera.camera.CameraController;
import com.telnevia.android.camera.entity.FaceData;
import com.telnevia.android.camera.utils.FileUtils;
import com.telnevia.basic.util.UtilsKt;
import com.telnevia.objtrack.ObjectTrackViewCallback;

import java.util.ArrayList;

public class FaceCanvasView extends View {

    public static int DRAW_FACE = 99;
    public static int CLEAR = -1;
    /**
     * View-coordinate boxes of the latest frame. While tracking, index 0 is the followed face and
     * also the reference for matching the next frame.
     */
    public ArrayList<RectF>  facesCamera1Temp  = new ArrayList<RectF>();
    public int mStatus = CLEAR - 1;
    int round = 200;
    Context context;
    /**
     * Only constructor that sets objectTrackViewCallback. touchFaceId and setTouchFaceId call it,
     * and the AttributeSet constructors leave it null, so it must be set before those calls.
     */
    public FaceCanvasView(Context context, ObjectTrackViewCallback objectTrackViewCallback) {
        super(context);
        this.context = context;
        this.objectTrackViewCallback = objectTrackViewCallback;
    }

    public FaceCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint  paint  = new Paint();
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawColor(Color.TRANSPARENT);
        UtilsKt.getMMKV().decodeBool("mmkv_camera_bluetooth_connected", false);
        if(mStatus == DRAW_FACE) {
            drawFaceList(paint,canvas);
        }
    }

    /**
     * Colour is reset to green for each box, so only index 0 turns red, and only while isTrack;
     * this relies on drawFace putting the tracked face first.
     */
    private void drawFaceList(Paint paint, Canvas canvas) {
        for (int i = 0; i < facesCamera1Temp.size(); i++) {
            RectF rectf = facesCamera1Temp.get(i);
            paint.setColor(Color.GREEN);
            if(isTrack &&  i== 0){
                paint.setColor(Color.RED);
            }
            canvas.drawRect(rectf, paint);
        }

    }

    ObjectTrackViewCallback objectTrackViewCallback;
    FaceData faceData;
    /**
     * Rebuilds the face rectangles from faceData.bounds and redraws. When tracking, the face
     * closest to the previous target ends up at index 0. While tracking with an empty list (a
     * frame without faces came before), the faces are listed in the camera's order again.
     */
    public void drawFace(FaceData faceData) {
        this.faceData= faceData;
        mStatus = DRAW_FACE;
        if(isTrack){
            if(faceData.bounds.size() > 0 && this.facesCamera1Temp.size() > 0){
                if(this.facesCamera1Temp.size() > 0){
                    // The reference is the previous frame's first box, unless clickedFaceRegion is
                    // non-empty, in which case that region is matched instead.
                    RectF lastOne = this.facesCamera1Temp.get(0);
                    if(!clickedFaceRegion.isEmpty()){
                        lastOne= clickedFaceRegion;
                    }
                    // Cleared only after lastOne is read, since get(0) on the emptied list would
                    // throw; the RectF itself survives because lastOne still holds it.
                    this.facesCamera1Temp.clear();
                    float confidence_temp = Float.MAX_VALUE;
                    for(Face face: faceData.bounds){

                        RectF temp = prepareMatrixFromCamera2(face, faceData.isFront, faceData.largest);
                        float confidence = confidenceOfFaces(lastOne, temp);
                        // Running minimum: a box goes to the front only if it scores strictly
                        // below every earlier box; otherwise it is appended. Scores 50, 30, 40
                        // give [A], then [B, A], then [B, A, C]. On a tie the earlier box stays
                        // first.
                        if(confidence < confidence_temp){
                            this.facesCamera1Temp.add(0, temp);
                            confidence_temp = confidence;
                        }else{
                            this.facesCamera1Temp.add( temp);
                        }
                    }

                }

            }else{
                this.facesCamera1Temp.clear();
                for(Face face: faceData.bounds){
                    RectF temp = prepareMatrixFromCamera2(face, faceData.isFront, faceData.largest);
                    this.facesCamera1Temp.add( temp);
                }
            }
        }else{
            this.facesCamera1Temp.clear();
            for(Face face: faceData.bounds){
                RectF temp = prepareMatrixFromCamera2(face, faceData.isFront, faceData.largest);
                this.facesCamera1Temp.add( temp);
            }
        }
        invalidate();
    }

    /**
     * Maps camera driver coordinates to view pixels: mirror X, rotate, scale the 2000-unit span to
     * the view, then move the origin to the view centre. On a 1080x1920 view with no mirror or
     * rotation, (-1000, -1000) becomes (0, 0) and (1000, 1000) becomes (1080, 1920).
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation,
                                      int viewWidth, int viewHeight) {
        // Need mirror for front camera.
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(displayOrientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000). UI
        // coordinates range from (0, 0) to (width, height).
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }
    private float factorCenterD = 100f;
    private float factorAreaD = 10f;


    /**
     * Maps face.getBounds(), given in a camera frame of size largest, to view pixels. It zooms the
     * box about the frame centre by 1/scale1 across and 1/scale2 down, then scales by preh /
     * cam_w. Camera x becomes view y, and camera y becomes view x measured from the right edge;
     * the front camera also flips view y. It reads the view's current size, so results mean
     * something only after layout.
     */
    public RectF prepareMatrixFromCamera2(Face face, boolean mirror, Size largest){
        float scale1 = CameraController.Companion.getFace_scale();
        float scale2 = CameraController.Companion.getFace_scale2();
        Rect temp= face.getBounds();
        int fid = face.getId();
        Logger.e("FaceDetect", "bounds.left == " + temp.left);
        Logger.e("FaceDetect", "bounds.top == " + temp.top);
        Logger.e("FaceDetect", "bounds.right == " + temp.right);
        Logger.e("FaceDetect", "bounds.bottom == " + temp.bottom);

        Logger.e("FaceDetect", "scale1 == " + scale1);
        Logger.e("FaceDetect", "scale2 == " + scale2);
        Logger.e("FaceDetect", "FID == " + fid);
        int prew = getWidth();
        int preh = getHeight();
        Logger.e("FaceDetect", "FileUtils.width == " + FileUtils.width);
        Logger.e("FaceDetect", "FileUtils.height == " + FileUtils.height);
        Logger.e("FaceDetect", "prew == " + prew);
        Logger.e("FaceDetect", "preh == " + preh);
        Logger.e("FaceDetect", "largest.getWidth() == " + largest.getWidth());
        Logger.e("FaceDetect", "largest.getHeight() == " + largest.getHeight());
        Logger.e("FaceDetect", "getWidth() == " + getWidth());
        Logger.e("FaceDetect", "getHeight() == " + getHeight());
        int cam_w = largest.getWidth();
        int cam_h = largest.getHeight();
        // 按预览宽高比换算后的相机高度
        int scaled_h = (int) (cam_w * prew * 1.0f / preh);
        // Camera width spans the view height because of the axis swap below. Example: a 4000x3000
        // frame on a 1080x1920 view gives scale 0.48 and scaled_h 2250.
        float scale = preh * 1.0f  / cam_w;
        Logger.e("FaceDetect", "cam_w == " + cam_w);
        Logger.e("FaceDetect", "cam_h == " + scaled_h);
        Logger.e("FaceDetect", "scale == " + scale);

        //人脸区域的宽、高
        int face_w= (int) (temp.right - temp.left );
        int face_h= (int) (temp.bottom - temp.top);
        //人脸的中心点
        int cent_x = (int) (temp.left + face_w/2);
        int cent_y = (int) (temp.top + face_h/2);
        //跟踪框点的缩放（基于相机）
        cent_x = (int) ((cent_x - cam_w/2) / scale1) + cam_w/2;
        cent_y = (int) ((cent_y - cam_h/2) / scale2) + cam_h/2;
        //区域宽、高的缩放（基于相机）
        face_w= (int) (face_w / scale1);
        face_h= (int) (face_h / scale2);
        Logger.e("FaceDetect", "temp.w == " + face_w);
        Logger.e("FaceDetect", "temp.h == " + face_h);
        //转换到预览界面的坐标
        int l = (int) ( (cent_x -face_w /2) * scale);
        int t = (int) ( (cent_y -face_h /2) * scale);
        int r = (int) ( (cent_x +face_w /2) * scale);
        int b = (int) ( (cent_y +face_h /2) * scale);

        Logger.e("FaceDetect", "temp.left == " + l);
        Logger.e("FaceDetect", "temp.top == " + t);
        Logger.e("FaceDetect", "temp.right == " + r);
        Logger.e("FaceDetect", "temp.bottom == " + b);
        // h is the box height, so t + h equals b and b - h equals t. The back-camera box is
        // therefore (prew - b + diff_dist, l - 1, prew - t + diff_dist, r - 1).
        int h = b - t;

        Logger.e("FaceDetect", "l == " + l);
        Logger.e("FaceDetect", "t == " + t);
        Logger.e("FaceDetect", "r == " + r);
        Logger.e("FaceDetect", "b == " + b);
        // This is half the part of the frame height that exceeds the view's aspect, in view
        // pixels, and it is added to both x edges. In the 4000x3000 example it is (3000 - 2250) *
        // 0.48 / 2 = 180.
        int diff_dist =  (int) ((cam_h - scaled_h) * scale / 2.0f);
        Logger.e("FaceDetect", "diff_dist == " + diff_dist);
        if(mirror){
            RectF rect = new RectF(prew-b + diff_dist, preh  - r, prew - t + diff_dist, preh - l);
            Logger.e("FaceDetect_Front", "left == " + rect.left);
            Logger.e("FaceDetect_Front", "top == " + rect.top);
            Logger.e("FaceDetect_Front", "right == " + rect.right);
            Logger.e("FaceDetect_Front", "bottom == " + rect.bottom);
            return rect;

        }else {
            RectF rect = new RectF(prew-(t + h- diff_dist), l-1, prew -(b-h - diff_dist), r-1);
            Logger.e("FaceDetect_back", "left == " + rect.left);
            Logger.e("FaceDetect_back", "top == " + rect.top);
            Logger.e("FaceDetect_back", "right == " + rect.right);
            Logger.e("FaceDetect_back", "bottom == " + rect.bottom);
            return rect;
        }
    }


    /**
     * Lower means more alike. Centre distance is weighted 100 and the size term 10.
     */
    private float confidenceOfFaces(RectF lastOne, RectF curOne) {
        /**
         * 1. distance of center
         * 2. differences of areas (width, height)
         */
        float dx = curOne.centerX() - lastOne.centerX();
        float dy = curOne.centerY() - lastOne.centerY();
        // Example: centres 3 and 4 apart give 5 * 100 = 500, and areas of 100 and 80 add 20 * 10 =
        // 200, for 700. Area is in square pixels, so for large boxes the area term can outweigh
        // the distance term.
        float dc = (float) Math.sqrt(Math.pow(dx, 2d) + Math.pow(dy, 2d)) * factorCenterD;

        float dw = Math.abs(curOne.width() * curOne.height() - lastOne.width() * lastOne.height());
        dw *= factorAreaD;
        float confidence = dw + dc;

        return confidence;
    }

    //------------------------------------录像触屏跟踪逻辑



    float touchFaceX = 0;
    float touchFaceY = 0;
    /**
     * Nothing in this class sets it back to false.
     */
    public boolean isTrack = false;
    private RectF clickedFaceRegion = new RectF();
    private Matrix mMatrix = new Matrix();
    private RectF mRect = new RectF();

    /**
     * Starts tracking only if the touch falls inside a current box. The callback fires once for
     * each box that contains the touch, so overlapping boxes notify more than once. The list is
     * not reordered, so the next drawFace still matches against the existing index 0, not the
     * touched box.
     */
    @SuppressLint("LongLogTag")
    public void touchFaceId(MotionEvent event ) {
        touchFaceX = event.getX();
        touchFaceY = event.getY();
        Point touchPoint = new Point((int) touchFaceX, (int) touchFaceY);
        for (RectF rectf : facesCamera1Temp) {
            if(rectf.contains(touchFaceX, touchFaceY) ){
                isTrack = true;
                objectTrackViewCallback.onTrakingStatus(true);
            }
        }
    }
    /**
     * 录像中触屏选中对应的头像框
     *
     */
    public void setTouchFaceId(float centerX, float centerY) {
        this.touchFaceX = centerX;
        this.touchFaceY = centerY;
        isTrack = true;
        Logger.e("touchFaceId"," setTouchFaceId   touchFaceId = in");
        objectTrackViewCallback.onTrakingStatus(true);
    }
    boolean isClear = true;

    /**
     * Only hides the boxes. facesCamera1Temp is kept, so the next drawFace switches back to
     * DRAW_FACE and, when tracking, matches against the old index 0.
     */
    public void clearCanvas() {
        isClear = true;
        mStatus =  CLEAR;
        invalidate();
    }

    public void clear(Paint paint, Canvas mCanvas) {

    }

    int view_w;
    int view_h;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.view_w = w;
        this.view_h = h;
    }
}
