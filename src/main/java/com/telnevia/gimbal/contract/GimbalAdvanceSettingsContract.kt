/*
 * Defines the gimbal advanced settings screen. The view only needs an exit path, while the
 * presenter watches connection state through a FragmentActivity and answers a long set of
 * capability queries. Each is* method returns a Boolean that a view can use to show or hide a
 * setting. The queries cover keys, joystick, follow, calibration, motor strength, rotation, dial
 * and shooting scene options.
 */
package com.telnevia.gimbal.contract

import androidx.fragment.app.FragmentActivity
import com.telnevia.basic.mvp.IPresenter
import com.telnevia.basic.mvp.IView
import com.telnevia.gimbal.presenter.IGimbalPresenter

/**
 * 云台的高级设置协议
 */
interface GimbalAdvanceSettingsContract {
    /**
     * This is the single view callback; per listenConnectionState it is used once the gimbal is no
     * longer connected, returning to the scan page.
     */
    interface View : IView {
        /**
         * 退出为连接状态，返回扫描页
         */
        fun exit();
    }

    /**
     * getAutoCenterResult is the only getter that is not a capability check; trigger-key queries
     * are split per key (key 1 and key 2) and per press type (single click and long press).
     */
    interface Presenter : IPresenter<View>, IGimbalPresenter {

        /**
         * 监听连接状态变化，非已连接状态时，直接退出，返回扫描页
         */
        fun listenConnectionState(activity: FragmentActivity)

        /**
         * 获取自动校中结果
         */
        fun getAutoCenterResult(): Boolean

        /**
         * 模式按键是否支持配置
         */
        fun isModeKeyConfigSupported(): Boolean

        /**
         * 是否支持MKey自定义
         */
        fun isMKeyCustomizeSupported(): Boolean

        /**
         * 是否支持跟随模式
         */
        fun isFollowModeSupported(): Boolean

        /**
         * 是否支持设置云台默认模式
         */
        fun isDefaultModeOnStartupSupported(): Boolean

        /**
         * 是否支持是否开机自动复位
         */
        fun isGimbalModeOnStartupSupported(): Boolean

        /**
         * 是否支持按键触发配置
         */
        fun isTriggerKeyConfigSupported(): Boolean

        /**
         * 摇杆Local和Joystick模式配置是否支持
         */
        fun isJoystickSettingSupported(): Boolean

        /**
         * 摇杆Spring, Speed, Attitude模式是否支持
         */
        fun isJoystickControlSupported(): Boolean

        /**
         * 是否支持标记ABC点
         */
        fun isMarkABCSupported(): Boolean

        /**
         * 左右、上下摇杆回中 是否支持
         */
        fun isAutoCenterSupported(): Boolean

        /**
         * 是否支持设置马达强度
         */
        fun isMotorStrengthSupported(): Boolean

        /**
         * 是否支持自动旋转
         */
        fun isAutoRotateSupported(): Boolean

        /**
         * 是否支持水平校准功能
         */
        fun isHorizontalCalibrationSupported(): Boolean

        /**
         * 是否支持陀螺仪校正功能
         */
        fun isGyroCalibrationSupported(): Boolean

        /**
         * 支持遥控器拨轮配置
         */
        fun isDialFunctionSupported(): Boolean

        /**
         * 是否支持跟随设置
         */
        fun isFollowSettingSupported(): Boolean

        /**
         * 是否支持取景模式切换
         */
        fun isShootingSceneSupported(): Boolean

        /**
         * 是否支持触发按键长按配置
         */
        fun isTriggerKeyLongPressSupported(): Boolean

        /**
         * 是否支持触发按键2长按配置
         */
        fun isTriggerKey2LongPressSupported(): Boolean

        /**
         * 是否支持触发按键单击配置
         */
        fun isTriggerKeySingleClickSupported(): Boolean

        /**
         * 是否支持触发按键2单击配置
         */
        fun isTriggerKey2SingleClickSupported(): Boolean
    }
}
