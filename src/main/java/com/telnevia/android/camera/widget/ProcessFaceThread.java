/*
 * Runs a background loop that reads the face rectangles collected by a FaceCanvasView, takes the
 * first one, and turns the offset of its centre from the view centre into yaw and pitch joystick
 * values passed to ObjectTrackThreadCallback.onMoveJoystick. The constructor fixes the view centre
 * and, through ARouter injection, the gimbal service, so the view should already be laid out by
 * then. Each pass sleeps, then smooths the offset with a rate term and a running average kept in
 * fields across passes. It scales and signs the result by the callback's speed, reverse, mounting
 * and lens settings, zeroes it inside a 70-pixel dead zone, and applies model-specific sign flips
 * and divisions. Setting stopThread ends the loop at its next check.
 */
package com.telnevia.android.camera.widget;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import cn.wandersnail.commons.util.Logger;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telnevia.basic.util.UtilsKt;
import com.telnevia.objtrack.ObjectTrackThreadCallback;
import com.telnevia.router.gimbal.IGimbalModule;
import com.telnevia.router.gimbal.IGimbalService;

import java.util.ArrayList;
import java.util.List;

public class ProcessFaceThread extends Thread {
    /**
     * Offsets from the previous tracked pass, used to form the rate terms y_xb and x_xb; both
     * start at 0, so the first pass treats the whole offset as change.
     */
    private float y_lastcd = 0;
    private float x_lastcd = 0;
    /**
     * Previous smoothed outputs, averaged half-and-half with each new filtered value; because they
     * start at 0, the first tracked pass sends half the filtered value.
     */
    private float lastCx = 0;
    private float lastCy = 0;
    int count_=0;
    private Context main_activity;
    /**
     * View centre in view pixels, set once in the constructor from the view size; a view that has
     * 0 size at that moment leaves the centre at (0, 0).
     */
    private int orignleft = 0;
    private int origntop = 0;
    /**
     * Written by stopThread from another thread and read at the top of each loop pass; volatile
     * makes that write visible to the loop.
     */
    private volatile boolean stopThread;
    /**
     * Middle 60 percent of the view, built by init when run starts.
     */
    private RectF maxWindowRect;
    private RectF lastDetectedFaceRect1=new RectF();
    /**
     * Reference rectangle holding the current face's size centred on the view centre, rebuilt on
     * every tracked pass.
     */
    private RectF lastDetectedFaceRect=new RectF();
    /**
     * Copy of the first detected face; it keeps its last value on passes where the first entry is
     * null.
     */
    private RectF currentDetectedFaceRect=new RectF();
    private long lastDetectedFaceTime = 0;
    private float lastYawDistance = 0;
    private float lastPitchDistance = 0;
    private RectF[] faces;
    private short yawSpeed;
    private short pitchSpeed;
    private DisplayMetrics dm;
    private static final String TAG = "ProcessFaceThread";
    private int numOfNoneFace = 0;
    /**
     * Divisor that turns the per-pass change in offset into the rate term; run sleeps 30 or 80 ms
     * per pass, not this value.
     */
    private static final int delayOfThread = 20;
    /**
     * Sleep in milliseconds per pass for every model not in the 80 ms list.
     */
    private static final int delayOfSendCmdThread = 30;
    private int faceTrackingYawSpeed = 150;
    private int faceTrackingPitchSpeed = 100;
    private float originYaw = 0.0f;
    private float originPitch = 0.0f;
    private short originyawspeed = 0;
    private short originpitchspeed = 0;
    int time = delayOfThread;
    int face_pos =0 ;
    String string = "";
    ObjectTrackThreadCallback objectTrackCallback;
    private FaceCanvasView faceView;

    /**
     * Set by the generated ARouter injector during the constructor; it stays null when ARouter
     * returns no IGimbalModule.
     */
    @Autowired
    public IGimbalModule gimbalModule;
    /**
     * Taken from gimbalModule once in the constructor; while it is null, run skips every
     * model-specific scaling and sign change.
     */
    private  IGimbalService gimbalService;
    /**
     * Reads the view size at once, so the centre reflects the layout at construction time. The
     * handler field is created during construction, so this must run on a thread that has a
     * Looper.
     */
    public ProcessFaceThread(Context context, FaceCanvasView faceView, ObjectTrackThreadCallback callback) {
        this.faceView = faceView;
        this.objectTrackCallback = callback;
        canvas_height = faceView.getHeight();
        // Before this call gimbalModule is always null, so the injection has to come before the
        // null check below.
        ARouter.getInstance().inject(this);
        Logger.e("20200325","    进来了这里 888888888888888    gimbalModule =  "+gimbalModule);
        if (gimbalModule!=null){
         gimbalService = gimbalModule.getGimbalService();
        }
        origntop = faceView.getHeight()/2;
        orignleft = faceView.getWidth() /2;
        Logger.e("trackerThread2019", " 人脸  orignleft    " + orignleft);
        Logger.e("trackerThread2019", " 人脸  origntop    " + origntop);
        Logger.e("trackerThread2019", " 人脸  faceView.getHeight()    " + faceView.getHeight());
        Logger.e("trackerThread2019", " 人脸  faceView.getWidth()    " + faceView.getWidth());
        face_pos = UtilsKt.getMMKV().decodeInt("mmkv_camera_pos");
    }
    /**
     * Built from the view size at start, e.g. a 1000 x 800 view gives (200, 160, 800, 640).
     */
    private void init() {
        int viewWidth = faceView.getWidth();
        int viewHeight = faceView.getHeight();
        maxWindowRect = new RectF(viewWidth *  0.2f,
                                    viewHeight *  0.2f,
                                    viewWidth * 0.8f,
                                    viewHeight * 0.8f);
    }
    /**
     * Clears the reference rectangle and its timestamp and zeroes the origin angles; the smoothing
     * fields keep their values.
     */
    private void reset() {
        lastDetectedFaceRect.setEmpty();
        lastDetectedFaceTime = 0;
        originYaw = 0;
        originPitch = 0;
    }
    /**
     * Centres a rectangle of the current face's size on the view centre and stamps the time; run
     * builds the same shape inline on each tracked pass.
     */
    private void setup() {
        //画个有大小提框 模板
        float halfH = currentDetectedFaceRect.height() / 2,
                halfW = currentDetectedFaceRect.width() / 2;
        lastDetectedFaceRect.set(orignleft -halfW, origntop - halfH, orignleft + halfW, origntop + halfH);
        lastDetectedFaceTime = System.currentTimeMillis();
    }
    /**
     * Message code compared in handleMessage.
     */
    private int READ_GIMBLE_JOYSTICK_FAILED = 1;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread building this object;
     * if that thread has none, construction throws.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if(what == READ_GIMBLE_JOYSTICK_FAILED){
            }
        }
    };
    /**
     * Only sets the flag; a pass already past the loop check still finishes, including its sleep
     * and any joystick call.
     */
    public void stopThread() {
        stopThread = true;
    }
    public boolean offer(byte[] data2) {
        return false;
    }
    /**
     * Set in the constructor from the view height.
     */
    int canvas_height;
    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was given; init then sizes
        // maxWindowRect before the loop starts.
        super.run();
        init();
        while (!stopThread) {
            // Spaces are removed before matching, so "Pocket V2" matches PocketV2; if
            // getGimbalModel returns null, the loop throws.
            String simpleModel = objectTrackCallback.getGimbalModel().replaceAll(" ", "");
            // These five models (case ignored) wait 80 ms per pass and all others 30 ms; an
            // interrupt only prints the trace and does not end the loop.
            if ("G6PLUS".equalsIgnoreCase(simpleModel) || "IG6PLUS".equalsIgnoreCase(simpleModel) || "PocketV".equalsIgnoreCase(simpleModel)
                    || "PocketV2".equalsIgnoreCase(simpleModel) || "PocketVB2".equalsIgnoreCase(simpleModel)) {
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    Thread.sleep(delayOfSendCmdThread);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (faceView == null) continue;
            // Works on a copy, so the rest of the pass sees one fixed set of faces even if the
            // view changes its list meanwhile; making the copy still iterates the view's list.
            List<RectF> faces2 =  new ArrayList<RectF>(faceView.facesCamera1Temp);
            // With no faces, no command is sent and the smoothing fields keep their old values for
            // the next face.
            if (faces2.size() == 0) continue;
            count_ = 0;

            // Only faces[0] is read below; the other entries are copied but not used.
            faces = new RectF[faces2.size()];
            for (int i = 0; i < faces2.size(); i++){
                faces[i] = faces2.get(i);
            }
            numOfNoneFace = 0;
            // faces was just allocated, so it is never null here; a null first entry leaves
            // currentDetectedFaceRect at the previous face.
            if (faces != null && currentDetectedFaceRect != null) {
                if (faces[0] != null)
                currentDetectedFaceRect.set(faces[0]);
            }
            // With tracking off, the pass ends here and no command is sent.
            if (faceView.isTrack) {

                float half_h = currentDetectedFaceRect.height() / 2;
                float half_w = currentDetectedFaceRect.width() / 2;
                lastDetectedFaceRect.set(orignleft -half_w, origntop - half_h, orignleft + half_w, origntop + half_h);
                float changeY = currentDetectedFaceRect.bottom - currentDetectedFaceRect.top;
                float changeX = currentDetectedFaceRect.right - currentDetectedFaceRect.left;
                Logger.e("a200006","  currentDetectedFaceRect.bottom: "+currentDetectedFaceRect.bottom+
                        "  currentDetectedFaceRect.top: "+currentDetectedFaceRect.top+
                        "  currentDetectedFaceRect.right: "+currentDetectedFaceRect.right+
                        "  currentDetectedFaceRect.left: "+currentDetectedFaceRect.left);
                // Example: face (400, 200, 600, 400) in a 1000 x 800 view with centre (500, 400)
                // gives face centre (500, 300), so y_cd = -100 and x_cd = 0.
                float center_y = currentDetectedFaceRect.top + changeY / 2;
                float center_x = currentDetectedFaceRect.left + changeX / 2;
                //y当前距离
                float y_cd = center_y - origntop;
                // View y grows downward, so a positive y_cd means the face is below the centre and
                // a positive x_cd means it is to the right.
                float x_cd = center_x - orignleft;
                Logger.w("a2006", "y当前距离 = " + y_cd+"      x当前距离 = " + x_cd);
                //y变化率
                float y_xb = (y_cd - y_lastcd)/delayOfThread;
                y_lastcd = y_cd;
                //x变化率
                float x_xb = (x_cd - x_lastcd)/delayOfThread;

                 x_lastcd = x_cd;
                 Logger.w("a20061", "y变化率 = " + y_xb+"      x变化率 = " + x_xb);
                //滤波
                float y_lb = (float) (y_cd*0.77 + y_xb*0.33);
                float x_lb = (float) (x_cd*0.77 + x_xb*0.33);
                Logger.w("a2006", "y  滤波 = " + y_lb+"      x  滤波 = " + x_lb);
                // Each axis is averaged with its value from the last pass: with lastCy at -60,
                // y_lb becomes (-77.33 + -60) / 2 = -68.67 and is stored for the next pass.
                x_lb = (float) (x_lb*0.5 + lastCx*0.5);
                lastCx = x_lb;
                y_lb = (float) (y_lb*0.5 + lastCy*0.5);
                lastCy = y_lb;
                // The vertical value y_lb drives yawSpeed and the horizontal x_lb drives
                // pitchSpeed. Installation methods other than 1 and 0 leave both speeds as they
                // were on the previous pass.
                if (objectTrackCallback.getInstallationMethod() == 1) {
                    // With method 1 and the lens flag true, yaw is negated when course reverse is
                    // off (value <= 0), and pitch is negated when pitch reverse is on; with the
                    // flag false, both signs are the opposite.
                    if (objectTrackCallback.getCameraLens()) {
                        if (objectTrackCallback.getJoystickCourseIfReverse() <= 0) {
                            // Scale factor: speed 50 gives 0.5, and any other speed s gives 0.5 /
                            // (0.01 * s), e.g. 25 gives 2 and 100 gives 0.5. A speed of 0 gives an
                            // infinite double factor, not an exception. The short cast truncates
                            // toward zero and wraps results outside the short range, e.g. 40000
                            // becomes -25536.
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short)-(y_lb * (0.01*objectTrackCallback.getJoystickCourseSpeed()));
                            }else {
                                yawSpeed = (short)-(0.5 / (0.01*objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                            Logger.e("a2007", "前置摄像头的yawSpeed 未开启航向反向 =   " + yawSpeed);
                        } else {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short)(y_lb * (0.01*objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short)(0.5 / (0.01*objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                            Logger.e("a2007", "前置摄像头的yawSpeed =   " + yawSpeed);
                        }
                        // Pitch follows the same factor rule using getJoystickPitchSpeed; the
                        // reverse flag only picks the sign.
                        if (objectTrackCallback.getJoystickPitchIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50){
                                pitchSpeed = (short)(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short)(0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) *x_lb);
                            }
                            Logger.e("a2007", "前置摄像头的pitchSpeed 未开启俯仰反向 =   " + pitchSpeed);
                        } else {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50){
                                pitchSpeed = (short)-(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short) -(0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) * x_lb);
                            }
                            Logger.e("a2007", "前置摄像头的pitchSpeed =   " + pitchSpeed);
                        }
                    } else {
                        if (objectTrackCallback.getJoystickCourseIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short) (y_lb * (0.01*objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short) (0.5 / (0.01*objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                        } else {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short) -(y_lb * (0.01 * objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short) -(0.5 / (0.01 * objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                        }
                        if (objectTrackCallback.getJoystickPitchIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50) {
                                pitchSpeed = (short)-(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short)-(0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) *x_lb);
                            }
                        } else {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50) {
                                pitchSpeed = (short)(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short) (0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) * x_lb);
                            }
                        }
                    }
                } else if (objectTrackCallback.getInstallationMethod() == 0) {
                    if (objectTrackCallback.getCameraLens()) {

                        if (objectTrackCallback.getJoystickCourseIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short)(y_lb * (0.01*objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short) (0.5 / (0.01*objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                            Logger.e("a2007", "前置摄像头的yawSpeed =   " + yawSpeed);
                        } else {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short)-(y_lb * (0.01 * objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short) -(0.5 / (0.01 * objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                        }
                        if (objectTrackCallback.getJoystickPitchIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50) {
                                pitchSpeed = (short)-(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short) -(0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) *x_lb);
                            }
                        } else {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50) {
                                pitchSpeed = (short)(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short) (0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) * x_lb);
                            }
                        }
                    } else {
                        if (objectTrackCallback.getJoystickCourseIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short)-(y_lb * (0.01 * objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short) -(0.5 / (0.01 * objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                        } else {
                            if(objectTrackCallback.getJoystickCourseSpeed() == 50) {
                                yawSpeed = (short)(y_lb * (0.01*objectTrackCallback.getJoystickCourseSpeed()));
                            }else{
                                yawSpeed = (short) (0.5 / (0.01*objectTrackCallback.getJoystickCourseSpeed()) * y_lb);
                            }
                        }
                        if (objectTrackCallback.getJoystickPitchIfReverse() <= 0) {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50) {
                                pitchSpeed = (short)(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short) (0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) *x_lb);
                            }
                        } else {
                            if(objectTrackCallback.getJoystickPitchSpeed() == 50) {
                                pitchSpeed = (short)-(x_lb*(0.01*objectTrackCallback.getJoystickPitchSpeed()));
                            }else{
                                pitchSpeed = (short) -(0.5/(0.01*objectTrackCallback.getJoystickPitchSpeed()) * x_lb);
                            }
                        }
                    }
                }
                int originy = origntop;
                int originx = orignleft;
                Logger.e("MTrackerThreadNew20191028","  人脸 origntop="+origntop+" orignleft =  "+orignleft);
                // Measures distance from the view centre using the raw face centre, not the
                // smoothed values. In the example, offset (0, -100) gives 100, above the dead
                // zone, while an offset of (30, 40) gives 50 and zeroes both speeds.
                float dd = Math.abs((float)Math.sqrt((center_y-originy)*(center_y-originy)+(center_x-originx)*(center_x-originx)));
                Logger.e("MTrackerThreadNew20191028","  人脸 model="+simpleModel+" dd =  "+dd);
                // Only for these four models does orientation 270 negate both speeds, while 90
                // leaves them as they are; every model gets the same 70-pixel dead zone.
                if ("G6Plus".equalsIgnoreCase(simpleModel) || "iG6Plus".equalsIgnoreCase(simpleModel)
                        || "G6Max".equalsIgnoreCase(simpleModel)|| "G6Maxi".equalsIgnoreCase(simpleModel)) {
                    if (dd < 70) {
                        yawSpeed = 0;
                        pitchSpeed = 0;
                    }
                    if (objectTrackCallback.getScreenRotationOrientation() == 90) {

                    } else if (objectTrackCallback.getScreenRotationOrientation() == 270) {
                        yawSpeed = (short) -yawSpeed;
                        pitchSpeed = (short) -pitchSpeed;
                    }
                }else {
                    if (dd < 70) {
                        yawSpeed = 0;
                        pitchSpeed = 0;
                    }
                }

                // Orientation 0 negates pitch and calls onMoveJoystick with pitch first; every
                // other orientation calls it with yaw first.
                if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                    int yaw = yawSpeed;
                    int pitch = -pitchSpeed;

                    Logger.e("20200325","    进来了这里 999999999    yawSpeed =  "+yawSpeed);
                    Logger.e("20200325","    进来了这里 999999999    pitch =  "+pitch);
                    // All the per-model adjustments below are skipped when no gimbal service was
                    // obtained.
                    if (gimbalService!=null){
                        Logger.e("20200325","    进来了这里 999999999    gimbalService.isPitchSameAsVb2() =  "+gimbalService.isPitchSameAsVb2());
                        // When the service reports false, yaw becomes the negated yawSpeed before
                        // the model scaling.
                        if (!gimbalService.isPitchSameAsVb2()){
                            Logger.e("20200325","    进来了这里 999999999    yawSpeed =  "+yawSpeed);
                            yaw = -yawSpeed;
                        }
                        // Integer division truncates toward zero, e.g. 7 / 2 = 3 and -7 / 2 = -3.
                        if ("PocketV".equalsIgnoreCase(simpleModel)){
                            yaw=yaw/2;
                            pitch  =pitch/2;
                        }
                        // These models divide both axes by 4, e.g. 10 becomes 2 and -3 becomes 0.
                        if ("PocketV2".equalsIgnoreCase(simpleModel) || "Vimble3".equalsIgnoreCase(simpleModel)||
                                "PocketVB2".equalsIgnoreCase(simpleModel)|| "VB4".equalsIgnoreCase(simpleModel)||
                                "VB5".equalsIgnoreCase(simpleModel)|| "VB5SE".equalsIgnoreCase(simpleModel)||
                                "X10".equalsIgnoreCase(simpleModel)|| "VB4N".equalsIgnoreCase(simpleModel)||
                                "VB4NBeta".equalsIgnoreCase(simpleModel)){
                            yaw=yaw/4;
                            pitch  =pitch/4;
                        }
                        // Applied after the scaling; in this orientation AK2000S flips both axes.
                        if ("AK2000S".equalsIgnoreCase(simpleModel)){
                            yaw=-yaw;
                            pitch  =-pitch;
                        }
                    }
                    objectTrackCallback.onMoveJoystick(pitch, yaw);
                    Logger.e("20191204","    进来了这里 001    pitch =  "+pitch);
                } else {
                    int yaw = yawSpeed;
                    int pitch = pitchSpeed;
                    Logger.e("20200325","    进来了这里 888888888888888    gimbalService =  "+gimbalService);
                    Logger.e("20200325","    进来了这里 888888888888888    yawSpeed =  "+gimbalService);
                    if (gimbalService!=null){
                        Logger.e("20200325","    进来了这里 888888888888888    gimbalService.isPitchSameAsVb2() =  "+gimbalService.isPitchSameAsVb2());
                        if (!gimbalService.isPitchSameAsVb2()){
                            Logger.e("20200325","    进来了这里 888888888888888    pitchSpeed =  "+pitchSpeed);
                            pitch = -pitchSpeed;
                        }
                        if ("PocketV".equalsIgnoreCase(simpleModel)){
                            yaw=yaw/2;
                            pitch  =pitch/2;
                        }
                        if ("PocketV2".equalsIgnoreCase(simpleModel) ||"PocketVB2".equalsIgnoreCase(simpleModel)||"Vimble3".equalsIgnoreCase(simpleModel)
                        || "VB4".equalsIgnoreCase(simpleModel)|| "VB5".equalsIgnoreCase(simpleModel)||
                                "VB5SE".equalsIgnoreCase(simpleModel)|| "X10".equalsIgnoreCase(simpleModel)||
                                "VB4NBeta".equalsIgnoreCase(simpleModel)|| "VB4N".equalsIgnoreCase(simpleModel)){
                            yaw=yaw/4;
                            pitch  =pitch/4;
                        }
                        // In this branch, AK2000S and AK4500 flip only yaw.
                        if ("AK2000S".equalsIgnoreCase(simpleModel) || "AK4500".equalsIgnoreCase(simpleModel)){
                            yaw=-yaw;
                        }
                        // Vimble2S is halved only in this branch; in orientation 0 it is left
                        // unscaled.
                        if ("Vimble2S".equalsIgnoreCase(simpleModel)){
                            yaw=yaw/2;
                            pitch  =pitch/2;
                        }
                    }
                    objectTrackCallback.onMoveJoystick(yaw, pitch);
                    Logger.e("MTrackerThreadNew9999999999"," 666  yaw="+yaw+"  pitch="+pitch);
                    Logger.e("MTrackerThreadNew9999999999"," 666  pitchSpeed="+pitchSpeed+"  yawSpeed="+yawSpeed);
                }
            }
        }

    }
}
