package com.telnevia.objtrack

/**
 * Adds joystick and gimbal queries to ObjectTrackCallback. The reverse flags are returned as Int
 * rather than Boolean.
 */
interface ObjectTrackThreadCallback: ObjectTrackCallback {
    /**
     * 移动框
     *
     * @param course 水平移动的速度
     * @param pitch 垂直移动的速度
     */
    fun onMoveJoystick(course: Int, pitch: Int)

    fun getGimbalModel(): String?

    fun getInstallationMethod(): Int

    fun getScreenRotationOrientation(): Int

    /**
     * 获取摇杆航向速度
     * @return 摇杆的航向速度
     */
    fun getJoystickCourseSpeed(): Int
    /**
     * 获取摇杆俯仰速度
     * @return 摇杆的俯仰速度
     */
    fun getJoystickPitchSpeed(): Int

    /**
     * 获取摇杆航向是否反转
     */
    fun getJoystickCourseIfReverse(): Int

    /**
     * 获取摇杆俯仰是否反转
     */
    fun getJoystickPitchIfReverse(): Int
}
