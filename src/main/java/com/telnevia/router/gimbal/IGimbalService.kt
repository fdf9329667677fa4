/*
 * Declares the gimbal business API used by app and camera code. It works in three directions.
 * Direct commands go to the gimbal, such as joystick, reset and follow mode. Settings come as
 * get/set pairs that answer through callbacks. notify and push calls tell the gimbal side about
 * app state such as recording, album, panorama or camera switching. Events coming back arrive at
 * GimbalStateObserver instances added with register.
 */
package com.telnevia.router.gimbal

import android.content.Context
import androidx.fragment.app.FragmentActivity
import java.util.LinkedHashMap

/**
 * Getters whose callback takes Boolean?, such as getCaptureOrientation and getAIModulePower, may
 * deliver null, so callers cannot assume a definite true or false. Setters report success as a
 * Boolean. The supported-items maps are java.util.LinkedHashMap, so iterating them keeps insertion
 * order, which makes them usable for ordered option lists.
 */
interface IGimbalService {

    /**
     * 获得所有云台的官方产品名称，主要用于云台型号选择
     *
     * @return 产品名称的List
     */
    fun getAllProductNames(): List<String>

    /**
     * 控制云台水平、垂直角度
     *
     * @param course 水平方向上的值
     * @param pitch  垂直方向上的值
     */
    fun controlJoystick(roll: Boolean, course: Int, pitch: Int)

    /**
     * 重置云台
     */
    fun resetGimbal()

    /**
     * Adds an observer that will receive GimbalStateObserver events. Each registered observer
     * should be removed with unregister once its owner no longer needs events.
     */
    fun register(observer: GimbalStateObserver)

    /**
     * Removes an observer added by register. The same instance that was registered must be passed,
     * because the parameter is the observer itself.
     */
    fun unregister(observer: GimbalStateObserver)

    /**
     * 俯仰是否与VB2一致
     */
    fun isPitchSameAsVb2(): Boolean

    /**
     * 获取画面拍摄模式（横拍或竖拍）
     *
     * @param callback true为竖拍，false为横拍
     */
    fun getCaptureOrientation(callback: (Boolean?) -> Unit)

    /**
     * 设置画面拍摄模式（横拍或竖拍）
     *
     * @param vertical    true为竖拍，false为横拍
     */
    fun setCaptureOrientation(vertical: Boolean, callback: (Boolean) -> Unit)

    /**
     * 模式键单击功能
     */
    fun getModeKeySingleClickFunction(callback: (Int) -> Unit)

    /**
     * 设置模式键单击功能
     */
    fun setModeKeySingleClickFunction(
        func: Int,
        callback: (success: Boolean) -> Unit
    )

    /**
     * 模式键单击可用功能列表
     */
    fun getModeKeySingleClickSupportedItems(): LinkedHashMap<Int, String>

    /**
     * 获得AI模组电源的状态
     */
    fun getAIModulePower(callback: (Boolean?) -> Unit)

    /**
     * 设置AI模组电源的状态
     */
    fun setAIModulePower(on: Boolean, callback: (Boolean) -> Unit)

    /**
     * 获取自由方向盘控制目标
     */
    fun getDialWheelCtrlTarget(callback: (Int) -> Unit)

    /**
     * 设置自由方向盘控制目标
     */
    fun setDialWheelCtrlTarget(target: Int, callback: (Boolean) -> Unit)

    /**
     * 发送相机状态变化信息
     */
    fun pushCameraModeChange(mode: Int)

    /**
     * 获得摇杆参数
     */
    fun getJoystickParams(callback: (Int, Int, Int, Int) -> Unit)

    /**
     * 设置跟随模式
     */
    fun setFollowMode(mode: Int)

    /**
     * 去 设置界面
     */
    fun goSettings(activity: FragmentActivity)

    /**
     * 去 扫描界面
     */
    fun goScan(activity: FragmentActivity)

    /**
     * 视频录制状态变化
     */
    fun notifyVideoRecordState(opened: Boolean)

    /**
     * 智能跟随构图状态变化
     */
    fun notifySmartFollowCompositionState(inComposition: Boolean)

    /**
     * 相机前后镜头切换
     */
    fun notifyAppCameraSwitch(useFront: Boolean)


    /**
     * 相册状态变化
     */
    fun notifyAlbumState(opened: Boolean)

    /**
     * 摇杆控制云台 菜单界面状态
     */
    fun notifyJoyCtrlMenuState(opened: Boolean)

    /**
     * 360全景拍摄状态
     */
    fun notify360PanoramaState(inProgress: Boolean)

    /**
     * 180全景拍摄状态
     */
    fun notify180PanoramaState(inProgress: Boolean)

    /**
     * 延时航线拍摄状态
     */
    fun notifyTimelapsePhotographyPathState(inProgress: Boolean)

    /**
     * 超广角拍摄状态
     */
    fun notifyUltraWideAngleState(inProgress: Boolean)

    /**
     * 获得设备连接状态
     */
    fun getDeviceStatus(context: Context): Map<String, String>

    /**
     * 获得云台安装状态
     */
    fun getGimbalInstallationMode(callback: (Int) -> Unit)

    /**
     * 获得开机后云台模式
     */
    fun getGimbalModePowerOn(callback: (Int) -> Unit)

    /**
     * 设置开机后云台模式
     */
    fun setGimbalModePowerOn(mode: Int, callback: (Boolean) -> Unit)

    /**
     * 获得开机后云台模式支持的item
     */
    fun getGimbalModePowerOnSupportedItems(): LinkedHashMap<Int, String>

    /**
     * 获得型号
     */
    fun getModel(): String?
}
