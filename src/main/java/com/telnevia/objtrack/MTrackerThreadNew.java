/*
 * Runs a background loop that reads the tracked target's rectangle from the tracking view, turns
 * its offset from a reference center into yaw and pitch speeds, and sends them to the callback's
 * onMoveJoystick. The constructor injects the gimbal module, reads device status once and
 * registers a one-shot layout listener that seeds the reference center. run() picks one of two
 * control loops, once, by gimbal model and firmware code: a newer one with dead bands, power
 * scaling and jump filters, or an older proportional one. On each tick, MMKV flags choose between
 * smart-follow rectangles and circle-selected rectangles, and model, lens and screen-rotation sign
 * flips follow. The speed fields and history values persist across ticks until stopThread() ends
 * the loop.
 */
package com.telnevia.objtrack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import cn.wandersnail.commons.util.Logger;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnevia.basic.util.UtilsKt;
import com.telnevia.router.gimbal.IGimbalModule;
import com.telnevia.router.gimbal.IGimbalService;

import java.util.Map;

public class MTrackerThreadNew extends Thread {

    /**
     * The callback and the tracking view must be non-null, since both are used here. A non-null
     * context must be an Activity for the cast that reads display metrics. ARouter injection has
     * to run before gimbalModule is read. Without a module or service, deviceStatus stays null and
     * run() returns without tracking.
     */
    public MTrackerThreadNew(Context main_activity, MObjectTrackingViewNew mTrackingView, ObjectTrackThreadCallback objectTrackCallback)
    {
        setName("object tracking thread");
        this.mTrackingView = mTrackingView;
        this.main_activity = main_activity;
        this.objectTrackCallback = objectTrackCallback;
        camera_mode = objectTrackCallback.getCameraMode();
        ARouter.getInstance().inject(this);
        if (gimbalModule != null) {
            gimbalService = gimbalModule.getGimbalService();
        }
        // Status is read only here, so run() decides with the firmware code as it was at
        // construction.
        deviceStatus = gimbalService != null ? gimbalService.getDeviceStatus(main_activity) : null;
        dm = new DisplayMetrics();
        if (this.main_activity != null) {
            ((Activity) this.main_activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }

        // The reference center is seeded only once the view is laid out; until then origntop and
        // orignleft stay 0.
        onLayoutCompleted();

        Logger.e("xxxxxx11", "camera_mode=" + camera_mode);

    }

    private MObjectTrackingViewNew mTrackingView;

    private ObjectTrackThreadCallback objectTrackCallback;


    private Context main_activity;

    /**
     * Volatile so the loop on this thread sees a stop requested from another thread. It is checked
     * only at the top of each tick, so a tick already past its sleep still finishes and may send
     * one more command.
     */
    private volatile boolean stopThread = false;

    private int camera_mode;

    private int cameraId;

    // set by ARouter injection
    public IGimbalModule gimbalModule;

    /**
     * Read on every tick. While it is true, speeds are still computed and filter history is still
     * updated, but no joystick command is sent.
     */
    public boolean isJoyMove;


    public void stopThread()
    {
        stopThread = true;
    }

    public boolean offer(byte[] bytes)
    {
        return  false;
    }


    /**
     * rect holds the last usable circle-selection rectangle, lastRect the last usable smart-follow
     * target, and lastSFRect the smart-follow reference area. Older values can be reused on ticks
     * that have no fresh rectangle.
     */
    Rect rect, lastRect, lastSFRect;

    /**
     * Supplies the target for screen head-track mode, where neither loop fetches one from the
     * view. The older loop reads it directly; the newer loop uses it only while the tracking flag
     * is set.
     */
    public void setLastRect(Rect lastRect) {
        this.lastRect = lastRect;
        Logger.e("清除框999999999999999999"," 智能跟随22222222222 lastRect2: "+this.lastRect);
    }

    public void setLastSFRect(Rect lastSFRect) {
        this.lastSFRect = lastSFRect;
    }

    String string = "";
    /**
     * Counts missing rectangles in the older circle-selection branch and is reset on a valid one;
     * the newer loop only logs it.
     */
    int a = 0;
    /**
     * Counts consecutive circle-selection ticks without a usable rectangle in the newer loop; once
     * it passes 30, the output is zeroed. The other branches reset it to 0.
     */
    private int numOfNoneFace = 0;

    private IGimbalService gimbalService;
    private Map<String, String> deviceStatus;
    private DisplayMetrics dm;

    /**
     * Reference center the target is steered toward. It is half the view size after layout, and
     * each newer smart-follow tick overwrites it with the smart-follow area's center or the view
     * center. Circle-selection branches read whatever value was stored last.
     */
    private int origntop = 0;
    private int orignleft = 0;
    /**
     * Reference center for the older smart-follow branch only, recomputed on each tick that has a
     * target.
     */
    private int centerTop = 0;
    private int centerLeft = 0;


    /**
     * The older smart-follow branch keeps its previous offsets and averaged outputs here. They
     * start at 0, so on the first tick the derivative term is the full offset divided by 20 and
     * the output is half the raw value.
     */
    private float y_lastcd = 0.0f;
    private float x_lastcd = 0.0f;
    private float lastCx = 0.0f;
    private float lastCy = 0.0f;
    private float centerXd = 0.0f;
    private float centerYd = 0.0f;
    private float lastXDist = 0.0f;
    private float lastYDist = 0.0f;
    private float centerX0d = 0.0f;
    private float centerY0d = 0.0f;
    private int Xt = 0;
    private float yr;

    /**
     * Blend weights between 0 and 1 that pull the newer loop's output toward the previous command.
     * A detected jump sets them high, and they are lowered a step each tick until they reach 0.
     */
    private float filterFactorX = 0.0f;
    private float filterFactorY = 0.0f;
    /**
     * pitchSpeed is derived from the horizontal offset and yawSpeed from the vertical one. In the
     * older loop, a path that leaves one unassigned keeps the previous tick's value.
     */
    private short pitchSpeed;
    private short yawSpeed;
    /**
     * Last filtered command of the newer loop, taken before the model and rotation flips. It is
     * zeroed whenever tracking is inactive, so a restart is not blended with old output.
     */
    private float lastControlX = 0.0f;
    private float lastControlY = 0.0f;


    private float centerSFX = 0.0f;
    private float centerSFY = 0.0f;
    private float centerSFXr = 0.0f;
    private float centerSFYr = 0.0f;
    /**
     * Set to 1 while a sudden-stop glide runs on the yaw axis, and cleared once yaw speed is
     * non-zero again.
     */
    private int tubianFlag = 0;

    private boolean isFirmwareLatestVersion = false;

    /**
     * The listener removes itself on its first call, so the center comes from the first layout
     * only and later size changes do not update it. Example: a view 1081 px wide gives orignleft
     * 540.
     */
    public void onLayoutCompleted() {
        mTrackingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTrackingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                origntop = mTrackingView.getHeight() / 2;
                orignleft = mTrackingView.getWidth() / 2;
            }
        });
    }


    /**
     * An interrupt does not end the loop: InterruptedException from sleep is printed and the tick
     * carries on, so only stopThread() stops tracking.
     */
    @Override
    public void run() {
        super.run();
        // Spaces are stripped and every comparison ignores case, so model strings match regardless
        // of spacing or casing. getGimbalModel must not return null.
        final String gimbalModel = objectTrackCallback.getGimbalModel().replaceAll(" ", "");
        // Without device status or a firmware code, neither loop runs and run() returns at once.
        if (deviceStatus != null && deviceStatus.get("Gimbal Firmware Code") != null) {
            // Only the two models checked here can select the newer loop, and only when their
            // firmware code is above that model's threshold; every other model uses the older
            // loop. Example: code 1040 on the first model is not above 1040, so that model gets
            // the older loop.
            if ("VB4".equalsIgnoreCase(gimbalModel)) {
                if (Integer.parseInt(deviceStatus.get("Gimbal Firmware Code")) > 1040) {
                    isFirmwareLatestVersion = true;
                } else {
                    isFirmwareLatestVersion = false;
                }
            } else if ("SCORP_MiniP".equalsIgnoreCase(gimbalModel)) {
                if (Integer.parseInt(deviceStatus.get("Gimbal Firmware Code")) > 1009) {
                    isFirmwareLatestVersion = true;
                } else {
                    isFirmwareLatestVersion = false;
                }
            } else {
                isFirmwareLatestVersion = false;
            }
            Logger.e("5645155411544996933333", " 调试新的追踪   " + "当前的固件版本 isFirmwareLatestVersion: " + isFirmwareLatestVersion);
            if (isFirmwareLatestVersion) {//最新方法
                while (!stopThread) {
                    if ("G6PLUS".equalsIgnoreCase(gimbalModel) || "IG6PLUS".equalsIgnoreCase(gimbalModel) || "PocketV".equalsIgnoreCase(gimbalModel)) {
                        try {
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    float lastCenterXr;
                    float lastCenterYr;
                    //自拍杆自动跟随
                    if (UtilsKt.getMMKV().decodeBool("mmkv_camera_smart_follow", false) || UtilsKt.getMMKV().decodeBool("mmkv_camera_head_track_follow", false)) {

                        // Smart-follow branch, entered when either follow flag is set. In screen
                        // head-track mode no rectangle is fetched, so the tick falls back to the
                        // stored lastRect.
                        Rect tempRect = null;
                        //屏幕追头模式
                        if (UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_screen_head_track_open", false)) {
                            tempRect = null;
                        } else {
                            tempRect = mTrackingView.getListRect();
                            lastSFRect = mTrackingView.getSmartFollowListRect();
                        }
                        Logger.e("转******"," 智能跟随1111111 tempRect: "+tempRect);
                        Logger.e("转******"," 智能跟随1111111 lastSFRect: "+lastSFRect);
                        // A rectangle whose center lies at x = 0 or y = 0 counts as missing. If
                        // the tracking flag is clear, the control history is zeroed and the tick
                        // ends; if it is set, the previous lastRect is reused.
                        if (tempRect != null && tempRect.centerX() != 0 && tempRect.centerY() != 0) {
                            lastRect = tempRect;
                        } else {
                            numOfNoneFace = 0;
                            if (!UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_mtracker_istracking", false)) {
                                lastControlX = 0;
                                lastControlY = 0;
                                continue;
                            }
                        }

                        // The tick is skipped until some valid target has been seen, which also
                        // covers lastRect still being null.
                        if (lastRect == null || lastRect.centerX() == 0 || lastRect.centerY() == 0) {
                            Logger.e("tcb test", " 空空空");
                            Logger.e("转******", " 空空空");
                            continue;
                        }
                        Logger.e("转******"," 智能跟随1111111 lastRect.left: "+lastRect.left);
                        // The reference center is derived from the smart-follow area when one
                        // exists, and otherwise is the view center. It is stored in the shared
                        // origntop and orignleft, which the circle-selection branch later reads
                        // too.
                        if (lastSFRect != null) {
                            centerSFX = lastSFRect.bottom - lastSFRect.top;
                            centerSFY = lastSFRect.right - lastSFRect.left;
                            orignleft = (int) (lastSFRect.left + centerSFX / 2);
                            origntop = (int) (lastSFRect.top + centerSFY / 2);
                        } else {
                            orignleft = mTrackingView.getWidth() / 2;
                            origntop = mTrackingView.getHeight() / 2;
                        }
                        float lastWidth = (lastRect.right - lastRect.left);
                        float lastHeight = (lastRect.bottom - lastRect.top);
                        lastCenterXr = (lastRect.left + lastWidth / 2.0f);
                        lastCenterYr = (lastRect.top + lastHeight / 2.0f);
                    } else {//非自拍，圈选追踪

                        // Circle-selection branch. A valid rectangle resets the miss count. A miss
                        // increments it and, while the tracking flag is set, the previous rect is
                        // reused until the count passes 30.
                        Rect tempRect = mTrackingView.getRect();
                        if (tempRect != null && tempRect.centerX() != 0 && tempRect.centerY() != 0) {
                            rect = tempRect;
                            numOfNoneFace = 0;
                        } else {
                            numOfNoneFace++;
                            if (!UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_mtracker_istracking", false)) {
                                lastControlX = 0;
                                lastControlY = 0;
                                continue;
                            }
                            // On the 31st consecutive miss, the output and history are zeroed and
                            // the view's queue is cleared. Each later miss repeats this until a
                            // rectangle comes back.
                            if (numOfNoneFace > 30) {
                                this.yawSpeed = (short) 0;
                                this.pitchSpeed = (short) 0;
                                lastControlX = 0;
                                lastControlY = 0;
                                mTrackingView.cleanQueue();
                                Logger.e("tcb test", "追踪数据超时，停止控制");
                                continue;
                            }
                        }
                        if (rect == null || rect.centerX() == 0 || rect.centerY() == 0) {
                            continue;
                        }
                        lastCenterXr = (rect.left + rect.right) / 2.0f;
                        lastCenterYr = (rect.top + rect.bottom) / 2.0f;
                    }

                    // Offsets are in view pixels from the reference center: positive X is right of
                    // center and positive Y is below it.
                    float lastYr = lastCenterYr - origntop;
                    float lastXr = lastCenterXr - orignleft;

                    // Either loss flag zeroes the offsets. The speeds then drop to 0, but the jump
                    // filters below still blend from the last command, so the output can ease down
                    // instead of stopping at once.
                    if (UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_istrackin_target_loss", false)) {
                        lastXr = 0;
                        lastYr = 0;
                    }

                    //姿态合成里面，不控制云台了
                    if (UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_gesture_composition_istrackin_target_loss", false)) {
                        lastXr = 0;
                        lastYr = 0;
                    }

                    // 去掉死区后按 0.7 缩放
                    float moveY = (float) ((lastYr - (lastYr / Math.abs(1e-9F + lastYr)) * 45F) * 0.7);
                    float moveX = (float) ((lastXr - (lastXr / Math.abs(1e-9F + lastXr)) * 25F) * 0.7);

                    // 保留方向，对幅值做幂次放大
                    moveY = moveY / Math.abs(1e-8F + moveY) * (float) Math.pow(Math.abs(moveY), 1.06F);
                    moveX = moveX / Math.abs(1e-8F + moveX) * (float) Math.pow(Math.abs(moveX), 1.05F);


                    // Outside the band, yaw combines a proportional part with a
                    // change-since-last-tick part. Example: moveY = 90.3 with lastYDist = 90.3
                    // gives 0.75 * 90.3 = 67.7, which the short cast truncates to 67. For |lastYr|
                    // below 45, yaw is 0.
                    if (lastYr >= 45F || lastYr <= -45) {
                        this.yawSpeed = (short) (0.75F * moveY + 0.3F * (moveY - this.lastYDist));
                    } else {
                        this.yawSpeed = (short) 0;
                    }
                    // The clamp applies before the filters and model scaling, so the final value
                    // can go beyond ±300. For example, the 1.5 scaling for the G6 models below turns
                    // 300 into -450.
                    this.yawSpeed = (short) Math.min(Math.max(-300, this.yawSpeed), 300);
                    // Pitch has the same form, with a 25 px band and a 0.20 weight on the change.
                    if (lastXr >= 25F || lastXr <= -25) {
                        this.pitchSpeed = (short) (0.75F * moveX + 0.20F * (moveX - this.lastXDist));
                    } else {
                        this.pitchSpeed = (short) 0;
                    }
                    this.pitchSpeed = (short) Math.min(Math.max(-255, this.pitchSpeed), 255);//云台的速度限幅


                    Logger.e("tcb test", "x " + lastXr + " " + moveX + " " + pitchSpeed);
                    Logger.e("tcb test", "y " + lastYr + " " + moveY + " " + yawSpeed + " " + lastControlY);
                    Logger.e("tcb test", "a =  " + a);

                    // Stored on every tick, including dead-band ticks, so the difference terms in
                    // the yawSpeed/pitchSpeed formulas above always compare against the previous
                    // tick.
                    lastXDist = moveX;
                    lastYDist = moveY;

                    //突变滤波
                    {
                        // Sudden stop: when yaw falls to 0 while the last command was above 50 and
                        // no filter is active, the weight jumps to 0.99 and decays by only 0.002
                        // per tick, so the output glides down. Example: lastControlY = 100 gives
                        // 99, then 97 on the next tick.
                        if (Math.abs(this.lastControlY) > 50 &&
                                this.yawSpeed == 0 &&
                                this.filterFactorY == 0) {
                            this.filterFactorY = 0.99f;
                            tubianFlag = 1;
                            Logger.e("tcb test", "突变滤波y 突停" + yawSpeed + " " + lastControlY);
                        }

                        // The decay step is chosen before the flag can be cleared below, so on the
                        // tick yaw resumes the weight still drops by only 0.002.
                        float factor = 0.05F;
                        if (tubianFlag == 1) {
                            factor = 0.002F;
                        }

                        // When yaw resumes during a glide, the glide ends and the weight resets,
                        // which lets the jump check below fire on the same tick.
                        if (yawSpeed != 0 && tubianFlag == 1) {
                            tubianFlag = 0;
                            filterFactorY = 0;
                        }

                        // Jump case: a change of more than 150 from the last command sets the
                        // weight to 0.9. The weight stays there while the gap remains, then falls
                        // 0.05 per tick. Example: last command 0 and new yaw 200 give 0.1 * 200 =
                        // 20 on that tick.
                        if (Math.abs(this.yawSpeed - this.lastControlY) > 150 && tubianFlag == 0) {
                            this.filterFactorY = 0.9F;
                            Logger.e("tcb test", "突变滤波y 触发" + yawSpeed + " " + lastControlY);
                        }

                        // The filtered value is both passed on and stored as lastControlY, so the
                        // history holds the command before the model and rotation flips.
                        this.lastControlY = this.yawSpeed = (short) (this.lastControlY * this.filterFactorY + (1.0F - this.filterFactorY) * (float) this.yawSpeed);
                        Logger.e("tcb test", "突变滤波y " + yawSpeed + " " + filterFactorY);

                        // The weight is lowered after the blend, so a weight set on this tick is
                        // applied once at full strength.
                        this.filterFactorY = Math.max(this.filterFactorY - factor, 0);
                    }

                    // The pitch filter has no glide case: a change of more than 100 sets the
                    // weight to 0.95, which decays by 0.05 per tick and reaches 0 after about 19
                    // ticks.
                    if (Math.abs(this.pitchSpeed - lastControlX) > 100) {
                        this.filterFactorX = 0.95f;
                        Logger.e("tcb test", "突变滤波x 触发" + (int) this.pitchSpeed + " " + lastControlX);
                    }

                    this.lastControlX = this.pitchSpeed = (short) (this.lastControlX * this.filterFactorX + (1.0F - this.filterFactorX) * (float) this.pitchSpeed);
                    Logger.e("tcb test", "突变滤波x " + this.pitchSpeed + " " + this.filterFactorX);

                    this.filterFactorX = Math.max(this.filterFactorX - 0.05F, 0);


                    // For the listed models, both axes are inverted and scaled by 1.5 with integer
                    // division, then inverted back at a screen rotation of 270. Example: yaw 67
                    // becomes -(201 / 2) = -100.
                    if ("G6Max".equalsIgnoreCase(gimbalModel) || "G6Maxi".equalsIgnoreCase(gimbalModel) || "G6Plus".equalsIgnoreCase(gimbalModel) || "iG6Plus".equalsIgnoreCase(gimbalModel)) {
                        this.yawSpeed = (short) -(this.yawSpeed * 3 / 2);
                        this.pitchSpeed = (short) -(this.pitchSpeed * 3 / 2);
                        if (objectTrackCallback.getScreenRotationOrientation() == 270) {
                            this.yawSpeed = (short) -this.yawSpeed;
                            this.pitchSpeed = (short) -this.pitchSpeed;
                        }
                    }

                    // Per-model direction fixes: one model inverts both axes, another inverts only
                    // pitch.
                    if ("SPG".equalsIgnoreCase(gimbalModel)) {
                        this.yawSpeed = (short) -this.yawSpeed;
                        this.pitchSpeed = (short) -this.pitchSpeed;
                    }

                    if ("SPG2".equalsIgnoreCase(gimbalModel)) {
                        this.pitchSpeed = (short) -this.pitchSpeed;
                    }

                    if (objectTrackCallback.getCameraLens()) {
                        //逆着走
                        this.yawSpeed = (short) -this.yawSpeed;
                        this.pitchSpeed = (short) -this.pitchSpeed;
                    }

                    // Rotation 90 inverts both axes and rotation 0 inverts yaw only. These
                    // inversions stack with the earlier ones, so an axis inverted an even number
                    // of times keeps its sign.
                    if (objectTrackCallback.getScreenRotationOrientation() == 90) {
                        this.yawSpeed = (short) -this.yawSpeed;
                        this.pitchSpeed = (short) -this.pitchSpeed;
                    } else if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                        this.yawSpeed = (short) -this.yawSpeed;
                    }

                    Logger.e("手势识别", " 判断是否移动的值为：isJoyMove  = " + isJoyMove);
                    if (!isJoyMove) {

                        Logger.e("转******", "追踪速度 pit" + "ch = " + this.pitchSpeed + " yaw = " + this.yawSpeed);
                        // At rotation 0 the command is sent pitch first; at any other rotation it
                        // is sent yaw first.
                        if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                            objectTrackCallback.onMoveJoystick(this.pitchSpeed, this.yawSpeed);
                        } else {
                            objectTrackCallback.onMoveJoystick(this.yawSpeed, this.pitchSpeed);
                        }
                    }
                }
            } else {
                //以前方法
                while (!stopThread) {

                    // The older loop ticks every 80 ms for the three listed models and every 40 ms
                    // for all others.
                    if ("G6PLUS".equalsIgnoreCase(gimbalModel) || "IG6PLUS".equalsIgnoreCase(gimbalModel) || "PocketV".equalsIgnoreCase(gimbalModel)) {
                        try {
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //TESTING SMART FOLLOW (SELFIE)
                    if (UtilsKt.getMMKV().decodeBool("mmkv_camera_smart_follow", false) || UtilsKt.getMMKV().decodeBool("mmkv_camera_head_track_follow", false)) {

                        //屏幕追头模式
                        if (UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_screen_head_track_open", false)) {
                            // In screen head-track mode lastRect keeps its current value, so only
                            // setLastRect or an earlier tick can change it.
                            lastRect = lastRect;
                            Logger.e("888888561511115265261161651", " 智能跟随1111111 lastRect: " + lastRect);
                        } else {
                            lastRect = mTrackingView.getListRect();
                            lastSFRect = mTrackingView.getSmartFollowListRect();
                        }

                        // A missing target only resets numOfNoneFace: speeds are not recomputed,
                        // nothing is sent, and the derivative and averaging history keep their
                        // last values.
                        if (lastRect != null && lastRect.centerX() != 0 && lastRect.centerY() != 0) {

                            if (lastSFRect != null) {
                                centerSFX = lastSFRect.bottom - lastSFRect.top;
                                centerSFY = lastSFRect.right - lastSFRect.left;
                                centerLeft = (int) (lastSFRect.left + centerSFX / 2);//中心的left
                                centerTop = (int) (lastSFRect.top + centerSFY / 2);//中心的top
                            } else {
                                centerLeft = mTrackingView.getWidth() / 2;//屏幕中心的宽度
                                centerTop = mTrackingView.getHeight() / 2;//屏幕中心的高度
                            }

                            float lastCenterXr = 0.0f;
                            float lastCenterYy = 0.0f;

                            float lastWidth = lastRect.bottom - lastRect.top;
                            float lastHeight = lastRect.right - lastRect.left;
                            lastCenterXr = (lastRect.left + lastWidth / 2.0f);
                            lastCenterYy = (lastRect.top + lastHeight / 2.0f);

                            float lastYr = lastCenterYy - centerTop;//上下的距离
                            float lastXr = lastCenterXr - centerLeft;//左右的距离

                            // The derivative term is the change in offset since the last tick that
                            // had a target, divided by 20. Ticks without a target are not counted,
                            // so after a gap it compares against the offset from before the gap.
                            float distY = (lastYr - y_lastcd) / 20.0f;
                            y_lastcd = lastYr;

                            float distX = (lastXr - x_lastcd) / 20.0f;
                            x_lastcd = lastXr;

                            double dk = 0.33;
                            double lambda = 0.77;
                            double alpha = 0.5;

                            // 距离加微分项后，与上一次结果做平均
                            float current_Cx = (float) ((lambda * lastXr + dk * distX));
                            // Example: lastXr = 100, previous offset 80 and lastCx = 60 give distX
                            // = 1 and 0.77 * 100 + 0.33 * 1 = 77.33. Averaged with 60, that gives
                            // 68.67, and pitchSpeed below becomes 34.
                            current_Cx = (float) (alpha * current_Cx + (1 - alpha) * lastCx);
                            lastCx = current_Cx;

                            float current_Cy = (float) ((lambda * lastYr + dk * distY));
                            current_Cy = (float) (alpha * current_Cy + (1 - alpha) * lastCy);
                            lastCy = current_Cy;

                            Logger.e("99998578578577", " 智能跟随 current_Cx: " + current_Cx);
                            Logger.e("99998578578577", " 智能跟随 current_Cy: " + current_Cy);

                            // Both branches assign the same value, so comparing with origntop only
                            // decides whether yaw is updated at all. When lastCenterYy equals
                            // origntop exactly, yawSpeed keeps its previous value.
                            if (lastCenterYy > origntop) {
                                this.yawSpeed = (short) (current_Cy * 0.7000000000000001);
                            } else if (lastCenterYy < origntop) {
                                this.yawSpeed = (short) (current_Cy * 0.7000000000000001);
                            }

                            // Pitch is always half the averaged horizontal output, whichever side
                            // the target is on.
                            if (lastCenterXr > orignleft) {
                                this.pitchSpeed = (short) (current_Cx * 0.5);
                            } else {
                                this.pitchSpeed = (short) (current_Cx * 0.5);
                            }

                            Logger.e("调试新的追踪199", " lastYr = " + lastCenterYy);
                            Logger.e("调试新的追踪199", " lastXr = " + lastCenterXr);
                            Logger.e("调试新的追踪199", " centerTop = " + centerTop);
                            Logger.e("调试新的追踪199", " centerLeft = " + centerLeft);

                            // The straight-line distance from the target to the reference center
                            // feeds a dead zone that zeroes both speeds: 30 px for the four listed
                            // models, 100 px at rotation 0, and 40 px otherwise.
                            centerYd = (lastCenterYy - centerTop) * (lastCenterYy - centerTop);
                            centerXd = (lastCenterXr - centerLeft) * (lastCenterXr - centerLeft);
                            float dd = Math.abs((float) Math.sqrt(centerYd + centerXd));//目标点到中心点的距离

                            if ("G6Plus".equalsIgnoreCase(gimbalModel) || "iG6Plus".equalsIgnoreCase(gimbalModel) || "G6Max".equalsIgnoreCase(gimbalModel) || "G6Maxi".equalsIgnoreCase(gimbalModel)) {
                                if (dd < 30) {
                                    this.pitchSpeed = (short) 0;
                                    this.yawSpeed = (short) 0;
                                }
                            } else if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                                if (dd < 100) {
                                    this.pitchSpeed = (short) 0;
                                    this.yawSpeed = (short) 0;
                                }
                            } else if (dd < 40) {
                                this.pitchSpeed = (short) 0;
                                this.yawSpeed = (short) 0;
                            }

                            int yaw;
                            int pitch;
                            // If getCameraLens() is true, both axes are inverted at full size;
                            // otherwise they are halved, with integer division rounding toward
                            // zero. Example: yawSpeed 49 gives 24.
                            if (objectTrackCallback.getCameraLens()) {
                                //逆着走
                                yaw = -this.yawSpeed;
                                pitch = -this.pitchSpeed;
                            } else {
                                yaw = this.yawSpeed / 2;
                                pitch = this.pitchSpeed / 2;
                            }

                            if (objectTrackCallback.getScreenRotationOrientation() == 90) {
                                yaw = -yaw;
                                pitch = -pitch;
                            } else if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                                yaw = -yaw;
                            }

                            // Screen head-track mode inverts and doubles both axes, zeroes them
                            // when the stored target-lost value is 0 (its default is 4), and
                            // scales them by 1.5 at rotation 90. Example: yaw 24 at rotation 90
                            // gives -48, then -72. Outside this mode, one model is scaled by 3/4.
                            if (UtilsKt.getMMKV().decodeBool("mmkv_fy_camera_screen_head_track_open", false)) {
                                yaw = -yaw * 2;
                                pitch = -pitch * 2;
                                if (UtilsKt.getMMKV().decodeFloat("mmkv_fy_camera_screen_head_track_target_lost", 4.0F) == 0.0F) {
                                    pitch = 0;
                                    yaw = 0;
                                }
                                if (objectTrackCallback.getScreenRotationOrientation() == 90) {
                                    yaw = yaw * 3 / 2;
                                    pitch = pitch * 3 / 2;
                                }
                            } else if ("VB4".equalsIgnoreCase(gimbalModel)) {
                                yaw = yaw * 3 / 4;
                                pitch = pitch * 3 / 4;
                            }

                            // For this model, each reverse setting equal to 1 inverts its own
                            // axis.
                            if ("PocketV2".equalsIgnoreCase(gimbalModel)) {
                                //航向
                                if (objectTrackCallback.getJoystickCourseIfReverse() == 1) {
                                    yaw = (short) -yaw;
                                }
                                //俯仰
                                if (objectTrackCallback.getJoystickPitchIfReverse() == 1) {
                                    pitch = (short) -pitch;
                                }
                            }

                            if (!isJoyMove) {

                                Logger.e("调试新的追踪", " pitch = " + pitch + " yaw = " + yaw + "  ;getScreenRotationOrientation = " + dd);
                                // At rotation 0, when exactly one reverse setting is on for this
                                // model, both axes are inverted again. The axis with the reverse
                                // setting then ends with its original sign and the other axis ends
                                // inverted.
                                if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                                    if ("PocketV2".equalsIgnoreCase(gimbalModel)) {
                                        if (objectTrackCallback.getJoystickCourseIfReverse() == 1 && objectTrackCallback.getJoystickPitchIfReverse() == 0) {
                                            Logger.e("调试新的追踪333 ", " 9595222222----------------------------------------");
                                            pitch = (short) -pitch;
                                            yaw = (short) -yaw;
                                        }
                                        if (objectTrackCallback.getJoystickPitchIfReverse() == 1 && objectTrackCallback.getJoystickCourseIfReverse() == 0) {
                                            Logger.e("调试新的追踪333 ", " 9595222222**********************************************");
                                            yaw = (short) -yaw;
                                            pitch = (short) -pitch;
                                        }
                                    }
                                    objectTrackCallback.onMoveJoystick(pitch, yaw);
                                } else {
                                    objectTrackCallback.onMoveJoystick(yaw, pitch);
                                }
                            }
                        } else {
                            numOfNoneFace = 0;
                        }
                    } else { //非自拍杆的时候是开始圈选追踪的时候

                        // Circle-selection branch of the older loop. A missing rectangle ends the
                        // tick without sending anything and counts the miss in a.
                        rect = mTrackingView.getRect();
                        if (rect == null || rect.centerX() == 0 || rect.centerY() == 0) {
                            a++;
                            numOfNoneFace = 0;
                            continue;
                        }

                        a = 0;
                        numOfNoneFace = 0;
                        float rectHeight = (rect.bottom - rect.top);
                        float rectWidth = (rect.right - rect.left);


                        float xr = (rect.left + rectWidth / 2.0f);
                        yr = (rect.top + rectHeight / 2.0f);


                        // Yaw is 0.7 * 0.7 = 0.49 of the vertical offset and pitch is 0.35 of the
                        // horizontal one. Example: xDist = 200 and yDist = 100 give pitch 70 and
                        // yaw 49.
                        float yDist = yr - origntop;
                        float xDist = xr - orignleft;

                        Logger.e("9999857857857", "y当前距离 = " + yDist + "      x当前距离 = " + xDist);

                        float xScaled = 0.7f * xDist;
                        float yScaled = 0.7f * yDist;

                        float dd = Math.abs((float) Math.sqrt(yDist * yDist + xDist * xDist));//目标点到中心点的距离
                        Xt++;

                        // As in the smart-follow branch, yaw is left unchanged when yr equals
                        // origntop exactly.
                        if (yr > origntop) {
                            this.yawSpeed = (short) (yScaled * 0.7000000000000001);
                        } else if (yr < origntop) {
                            this.yawSpeed = (short) (yScaled * 0.7000000000000001);
                        }

                        if (xr > orignleft) {//负数左偏
                            this.pitchSpeed = (short) (xScaled * 0.5);
                        } else {
                            this.pitchSpeed = (short) (xScaled * 0.5);
                        }

                        // Dead zone: 40 px for the four listed models; otherwise 100 px at
                        // rotation 0 and 40 px at other rotations. The listed models also invert
                        // both axes at rotation 270.
                        if ("G6Plus".equalsIgnoreCase(gimbalModel) || "iG6Plus".equalsIgnoreCase(gimbalModel) || "G6Max".equalsIgnoreCase(gimbalModel) || "G6Maxi".equalsIgnoreCase(gimbalModel)) {
                            if (dd < 40) {
                                this.pitchSpeed = (short) 0;
                                this.yawSpeed = (short) 0;
                            }

                            if ((objectTrackCallback.getScreenRotationOrientation() != 90) && (objectTrackCallback.getScreenRotationOrientation() == 270)) {
                                Logger.e("MTrackerThreadNew", "   G6PLUS   270 +++++++++++++++++++++++ ");
                                this.yawSpeed = (short) -this.yawSpeed;
                                this.pitchSpeed = (short) -this.pitchSpeed;
                            }
                            Logger.e("11MTrackerThread", "pitchSpeed=" + pitchSpeed);
                        } else {
                            Logger.e("调试新的追踪 ", "   999      dd :" + dd);

                            if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                                if (dd < 100) {
                                    this.pitchSpeed = (short) 0;
                                    this.yawSpeed = (short) 0;
                                }
                            } else {
                                if (dd < 40) {
                                    this.pitchSpeed = (short) 0;
                                    this.yawSpeed = (short) 0;
                                }
                            }
                        }


                        // Sign changes follow in this order: lens inversion, rotation 90 on both
                        // axes, rotation 0 on yaw only, then the listed models' inverted 1.5
                        // scaling and the per-model fixes.
                        if (objectTrackCallback.getCameraLens()) {
                            //逆着走
                            this.yawSpeed = (short) -this.yawSpeed;
                            this.pitchSpeed = (short) -this.pitchSpeed;
                        }

                        if (objectTrackCallback.getScreenRotationOrientation() == 90) {
                            this.yawSpeed = (short) -this.yawSpeed;
                            this.pitchSpeed = (short) -this.pitchSpeed;
                        } else if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                            this.yawSpeed = (short) -this.yawSpeed;
                            Logger.e("调试新的追踪 ", " pitchSpeed :" + pitchSpeed);
                        }


                        // Example: yaw 49 becomes -(147 / 2) = -73.
                        if ("G6Max".equalsIgnoreCase(gimbalModel) || "G6Maxi".equalsIgnoreCase(gimbalModel) || "G6Plus".equalsIgnoreCase(gimbalModel) || "iG6Plus".equalsIgnoreCase(gimbalModel)) {
                            this.yawSpeed = (short) -(this.yawSpeed * 3 / 2);
                            this.pitchSpeed = (short) -(this.pitchSpeed * 3 / 2);
                        }

                        if ("SPG".equalsIgnoreCase(gimbalModel)) {
                            this.yawSpeed = (short) -this.yawSpeed;
                            this.pitchSpeed = (short) -this.pitchSpeed;
                        }

                        if ("SPG2".equalsIgnoreCase(gimbalModel)) {
                            this.pitchSpeed = (short) -this.pitchSpeed;
                        }


                        Logger.e("调试新的追踪 ", "999999  航向反向 = " + objectTrackCallback.getJoystickCourseIfReverse());
                        Logger.e("调试新的追踪 ", "999999  俯仰反向 = " + objectTrackCallback.getJoystickPitchIfReverse());

                        //航向
                        if ("PocketV2".equalsIgnoreCase(gimbalModel)) {
                            if (objectTrackCallback.getJoystickCourseIfReverse() == 1) {
                                this.yawSpeed = (short) -this.yawSpeed;
                            }
                        }
                        //俯仰
                        if ("PocketV2".equalsIgnoreCase(gimbalModel)) {
                            if (objectTrackCallback.getJoystickPitchIfReverse() == 1) {
                                this.pitchSpeed = (short) -this.pitchSpeed;
                            }
                        }


                        Logger.e("调试新的追踪 ", "999999   最终的速度 : yawSpeed =  " + yawSpeed + " ；" + " pitchSpeed =  " + pitchSpeed);
                        Logger.e("9999857857857 ", " 最终的速度 : yawSpeed =  " + yawSpeed + " ；" + " pitchSpeed =  " + pitchSpeed);

                        Logger.e("调试一下新的追踪 ", " 屏幕方向 :" + objectTrackCallback.getScreenRotationOrientation());

                        // At rotation 90, the two listed models get pitch inverted once more
                        // before it is sent.
                        if ((objectTrackCallback.getScreenRotationOrientation() == 90) && ("SCORP_Mini3".equalsIgnoreCase(gimbalModel) || "SCORP_M3P".equalsIgnoreCase(gimbalModel))) {
                            //发送取反的命令
                            pitchSpeed = (short) -pitchSpeed;
                        }
                        // For PocketV2 with exactly one reverse flag, both axes are negated on top
                        // of the per-axis PocketV2 flips above. Example: course reverse only turns
                        // yaw back to its original sign and inverts pitch.
                        if (objectTrackCallback.getScreenRotationOrientation() == 0) {
                            if ("PocketV2".equalsIgnoreCase(gimbalModel)){
                                if (objectTrackCallback.getJoystickCourseIfReverse() == 1&&objectTrackCallback.getJoystickPitchIfReverse() == 0){
                                    Logger.e("调试新的追踪333 ", " 9595222222----------------------------------------");
                                    pitchSpeed = (short) -pitchSpeed;
                                    yawSpeed = (short) -yawSpeed;
                                }
                            }
                            if ("PocketV2".equalsIgnoreCase(gimbalModel)){
                                if (objectTrackCallback.getJoystickPitchIfReverse() == 1 && objectTrackCallback.getJoystickCourseIfReverse() == 0) {
                                    Logger.e("调试新的追踪333 ", " 9595222222**********************************************");
                                    yawSpeed = (short) -yawSpeed;
                                    pitchSpeed = (short) -pitchSpeed;
                                }
                            }
                            Logger.e("调试新的追踪333 ", "999999   最终的速度 : yawSpeed =  " + yawSpeed + " ；" + " pitchSpeed =  " + pitchSpeed);

                            // At rotation 0 the command is sent pitch first; at any other rotation
                            // it is sent yaw first.
                            objectTrackCallback.onMoveJoystick(pitchSpeed, yawSpeed);
                        } else {
                            objectTrackCallback.onMoveJoystick(yawSpeed, pitchSpeed);
                        }
                    }
                }
            }
        }

    }
}
