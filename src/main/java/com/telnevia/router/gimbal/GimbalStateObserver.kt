/*
 * Declares a listener for gimbal events. Every method has an empty default body, so an implementer
 * overrides only the events it needs. Observers are attached and detached through
 * IGimbalService.register and unregister. The events cover tracking modes, parameter, focus and
 * zoom adjustments, warnings, Bluetooth connection changes, a periodic state snapshot, and
 * camera-control requests such as shooting, recording, panorama and menu navigation.
 */
package com.telnevia.router.gimbal

/**
 * 用于监听云台各个状态的回调
 */
interface GimbalStateObserver {

    fun onSmartFollow() {}
    fun onSmartFaceTracking() {}
    fun onStory() {}
    /**
     * action and speed are plain Int codes, and this interface fixes no ranges for them.
     */
    fun onAdjustParam(action: Int, speed: Int) {}
    fun onGimbalReset(type: Int) {}

    /**
     * 对焦
     */
    fun onFocusing() {}

    /**
     * 锁定物体中心
     */
    fun onLockObjectCenter() {}

    /**
     * 跟焦
     */
    fun onFollowFocus(action: Int, speed: Int) {}

    /**
     * 变焦
     */
    fun onZoom(type: Int, speed: Int) {}

    /**
     * 变焦2
     */
    fun onZoom2(type: Int, speed: Int) {}

    /**
     * 云台警告
     */
    fun onGimbalWarning(type: Int) {}

    /**
     * This default is written as an expression returning Unit rather than an empty block, but it
     * behaves the same way: it does nothing.
     */
    fun onMarkABC(target: Int, type: Int, duration: Int) = Unit

    /**
     * Reports a connection state together with model, series, official model and protocol type, so
     * an observer can tell which gimbal the change refers to.
     */
    fun onBleConnectionChange(model: String, series: Int, officialModel: String, protocolType: Int, state: Int) {}

    /**
     * Carries a full state snapshot: follow mode, course, roll and pitch angles as Float, battery
     * level and several Int state codes. originData is nullable, so observers cannot rely on the
     * raw bytes being present.
     */
    fun onGimbalState(followMode: Int, courseAngle: Float, rollAngle: Float, pitchAngle: Float, batLevel: Int,
                      taskType: Int, verticalAvailable: Int, installOrientation: Int, bleRemoteState: Int, originData: ByteArray?) {}

    /**
     * 切换拍照/视频录制模式
     */
    fun onSwitchCameraMode() {}

    /**
     * 开始/停止录制视频
     */
    fun onVideoKeyDown() {}

    /**
     * 拍照
     */
    fun onPhotoKeyDown(){}

    /**
     * 切换前后镜头
     */
    fun onSwitchCamera() {}

    /**
     * 视频录制请求
     */
    fun onVideoRecordRequest(start: Boolean) {}

    /**
     * 切换相机参数设置（ISO、WB、Shutter、EV）
     */
    fun onSwitchCameraParamSetting() {}

    /**
     * 相册操作
     */
    fun onAlbumOperation(action: Int) {}

    /**
     * 开启/关闭「360度全景」
     */
    fun on360PanoramaRequest(start: Boolean) {}

    /**
     * 开启/关闭「180度全景」
     */
    fun on180PanoramaRequest(start: Boolean) {}

    /**
     * 摇杆控制云台
     *
     * @param horizontal  水平方向的控制值
     * @param vertical    垂直方向的控制值
     */
    fun onJoystick(horizontal: Int, vertical: Int) {}

    /**
     * 开启/关闭「延时摄影航线」
     */
    fun onTimelapsePhotographyPathRequest(start: Boolean) {}

    /**
     * 开启/关闭「超广角」
     */
    fun onUltraWideAngleRequest(start: Boolean) {}

    /**
     * 按下「菜单键」
     */
    fun onMenuClick() {}

    /**
     * 选择「菜单项」
     *
     * @param direction 菜单方向
     */
    fun onMenuItemSelected(direction: Int) {}

    /**
     * 连续拍摄
     */
    fun onContinueShooting(enable: Boolean) {}

    /**
     * 自由方向盘 控制目标 变化时回调
     */
    fun onDialWheelCtrlTargetChange() {}

    /**
     * 要求关闭相机页面
     */
    fun onCameraPageFinishRequest() {}
}
