package com.telnevia.lib.gimbal.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.data.AppStatus;
import com.telnevia.lib.gimbal.transport.Communicator;

/**
 * 推送请求
 *
 */
public interface PushRequester {
    /**
     * 发送心跳数据
     *
     */
    void sendHeartbeat(int cmd);

    /**
     * 发送心跳数据
     *
     */
    void sendHeartbeat(@Nullable Class<Communicator> communicatorClass, int cmd);

    /**
     * 摇杆控制
     *
     */
    void controlJoystick(boolean controlRoll, int courseSpeed, int pitchSpeed);

    /**
     * 摇杆控制
     *
     */
    void controlJoystick(@Nullable Class<Communicator> communicatorClass, boolean controlRoll, int courseSpeed, int pitchSpeed);

    /**
     * app状态
     *
     * @param appStatus app状态
     */
    void pushAppStatus(@NonNull AppStatus appStatus);

    /**
     * app状态
     * @param communicatorClass 通信类
     * @param appStatus app状态
     */
    void pushAppStatus(@Nullable Class<Communicator> communicatorClass, @NonNull AppStatus appStatus);

    /**
     * 相机模式
     *
     * @param cameraMode 相机模式
     */
    void pushCameraMode(int cameraMode);

    /**
     * 相机模式
     * @param clazz 通信类
     * @param cameraMode 相机模式
     */
    void pushCameraMode(@Nullable Class<Communicator> clazz, int cameraMode);

    /**
     * 运动控制
     */
    void motionControl(int axis, int option, int angle);

    /**
     * 运动控制
     * @param clazz 通信类
     */
    void motionControl(@Nullable Class<Communicator> clazz, int axis, int option, int angle);
}
