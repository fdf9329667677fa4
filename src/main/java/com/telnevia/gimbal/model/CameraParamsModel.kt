/*
 * Declares a lifecycle-bound model for a camera attached through the keyboard. It covers querying
 * connection state and support, fetching firmware type, firmware version and camera parameters,
 * and switching camera mode. The fetch and switch methods return nothing. A registered
 * `OnCameraParamsListener` receives connection changes, the firmware type, a "reading" notice and
 * mode changes.
 */
package com.telnevia.gimbal.model

interface CameraParamsModel : SimpleLifecycle {
    fun isCameraConnected(): Boolean

    fun supportConnectCamera(): Boolean

    fun getConnectedCameraTypeName(): String

    /**
     * 获取键盘上的相机类型
     */
    fun getKeyboardFirmwareType()

    /**
     * 获取键盘上的相机固件版本
     */
    fun getKeyboardFirmwareVersion()


    /**
     * 切换相机模式
     */
    fun switchCameraMode()

    /**
     * 获取相机参数
     */
    fun getParams()

    /**
     * 是否已经获取过 Keyboard 上的相机 Firmware type
     * @return { @code true - 已经获取过， @code false - 未获取过 }
     */
    fun isKeyboardFirmwareTypeGet(): Boolean

    /**
     * Passing null is allowed by the signature.
     */
    fun setCameraParamsListener(l: OnCameraParamsListener?)

    interface OnCameraParamsListener {
        /**
         * 键盘上的相机连接状态
         */
        fun onCameraConnectionStateChange(isConnected: Boolean)

        /**
         * 键盘上的相机固件类型
         */
        fun onKeyboardFirmwareTypeGet(cameraFirmwareType: Int?)

        /**
         * 接收相机切换拍摄模式的数据
         */
        fun onCameraModeChange(mode: Int, status: Int)

        /**
         * 读取键盘上的相机固件型号
         */
        fun onKeyboardFirmwareTypeReading()
    }

    /**
     * These are the mode values for photo, video and time-lapse.
     */
    companion object {
        const val MODE_PHOTO = 1
        const val MODE_VIDEO = 2
        const val MODE_TIME_LAPSE = 3
    }
}
