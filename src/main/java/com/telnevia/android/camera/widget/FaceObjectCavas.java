/*
 * A View that stores a mode code together with a face overlay, an object-tracking view and a
 * callback. setFaceObjectView wires the three references, and setIsFace stores the current mode.
 * Touch events are logged and passed to the base View's default handling.
 */
package com.telnevia.android.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.wandersnail.commons.util.Logger;

import com.telnevia.objtrack.MObjectTrackingViewNew;

public class FaceObjectCavas extends View {

    public static int FACE_MODE = 1;
    public static int OBJECT_MODE = 2;
    public static int CLOSE_MODE = 0;

    public static int TYPE_FACE = 1;
    public static int TYPE_OBJECT = 2;
    /**
     * Mode and type codes share values. 0 is CLOSE_MODE as a mode but TYPE_OPEN as a type, while 1
     * and 2 mean face and object in both sets, so a bare number must be read with its set in mind.
     */
    public static int TYPE_OPEN = 0; //开启人脸和物体轨迹检测
    public static int TYPE_CLOSE = 4;

    int current_mode;


    FaceCanvasView faceCanvasView;
    MObjectTrackingViewNew mTrackingView;
    FaceObjectCallback listener;
    public FaceObjectCavas(Context context) {
        super(context);
        current_mode = CLOSE_MODE;
    }

    public FaceObjectCavas(Context context, AttributeSet attrs) {
        super(context, attrs);
        current_mode = CLOSE_MODE;
    }

    public FaceObjectCavas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        current_mode = CLOSE_MODE;

    }

    public void setFaceObjectView(FaceCanvasView faceCanvasView, MObjectTrackingViewNew mTrackingView, FaceObjectCallback listener) {
        this.faceCanvasView = faceCanvasView;
        this.mTrackingView = mTrackingView;
        this.listener = listener;

    }

    /**
     * Stores any int without checking it against the mode constants.
     */
    public void setIsFace(int type){
        current_mode = type;
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.e("545845856658452656",  " FaceObjectCavas  onTouchEvent 。。。。。。");
        return super.onTouchEvent(event);
    }

    public interface  FaceObjectCallback{
        void changeType(int current_mode);
        void close(int type);
    }
}
