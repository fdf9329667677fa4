/*
 * Defines the joystick control screen. The presenter is initialized with a FragmentActivity to
 * follow connection state, reads parameters and battery level from the gimbal, and takes commands
 * for follow mode, camera mode, reset and movement. The view receives mode changes, gimbal and
 * camera connection changes, battery level and firmware type failures. Capability queries tell the
 * view which controls to offer.
 */
package com.telnevia.gimbal.contract

import androidx.fragment.app.FragmentActivity
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter

/**
 * 摇杆控制协议
 */
interface JoystickControlContract {
    interface View : IView {
        /**
         * 退出为连接状态，返回扫描页
         */
        fun exit();

        /**
         * 处理模式变化
         * @param followMode 模式
         */
        fun onFollowModeChange(followMode: Int)

        /**
         * 处理模式变化
         * @param cameraMode 模式
         */
        fun onCameraModeChange(cameraMode: Int)

        /**
         * 更新跟随模式视图
         */
        fun updateFollowModeViews()

        /**
         * Gimbal连接
         */
        fun onGimbalConnected()

        /**
         * Gimbal断开
         */
        fun onGimbalDisconnected()

        /**
         * Reported when the keyboard firmware type cannot be read; pairs with the presenter's
         * getKeyboardFirmwareType and isKeyboardFirmwareTypeGet.
         */
        fun showGetKeyboardFirmwareTypeFail()

        /**
         * 相机连接状态变化
         */
        fun onCameraConnectionStateChange(connected: Boolean)

        /**
         * 云台电量
         */
        fun onGimbalBatLevel(max: Int, level: Int)
    }

    /**
     * initialize returns a Boolean and getSupportedModes may return null, so callers need to check
     * both; move takes a degree, a roll flag and the stick travel as moveRadius out of
     * totalRadius, so 40 of 80 means half the radius.
     */
    interface Presenter : IPresenter<View>, IGimbalPresenter {
        /**
         * 初始化，监听云台的连接状态变化
         */
        fun initialize(activity: FragmentActivity): Boolean

        /**
         * 获取当前云台支持的类型，供UI展示使用
         */
        fun getSupportedModes(): List<Int>?

        /**
         * 设置跟随模式
         */
        fun setFollowMode(mode: Int)

        /**
         * 切换相机拍照、录像 单击触发
         */
        fun switchCameraMode()

        /**
         * 重置位置
         */
        fun resetPosition()

        /**
         * 新的控制方案
         */
        fun move(roll: Boolean, degree: Int, moveRadius: Int, totalRadius: Int)

        /**
         * 是否支持高级设置的配置
         */
        fun isAdvanceSettingSupported(): Boolean

        /**
         * 云台支持Roll轴移动
         */
        fun isRollControlSupported(): Boolean

        /**
         * 是否支持延时摄影路线设置
         */
        fun isTimelapsePathSupported(): Boolean

        /**
         * 是否支持相机连接状态更新
         */
        fun isCameraConnectionSupported(): Boolean

        /**
         * 从gimbal主动读取一遍必要参数信息，如相机模式等
         */
        fun readNecessaryParams()

        /**
         * 获取云台电量
         */
        fun getGimbalBatLevel()

        /**
         * 是否获取到云台的固件类型
         */
        fun isKeyboardFirmwareTypeGet(): Boolean

        /**
         * 获取固件类型
         */
        fun getKeyboardFirmwareType()

        /**
         * 获取固件版本
         */
        fun getKeyboardFirmwareVersion()

        /**
         * 获取已连接相机名称
         */
        fun getConnectedCameraTypeName(): String?
    }
}
