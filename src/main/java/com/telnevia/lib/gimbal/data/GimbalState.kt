/*
 * Holds one status snapshot reported by the gimbal. Angles, battery level, follow mode, time-lapse
 * state and the selfie and vertical flags are fixed when the object is built; task type, handle
 * level, orientation, standby, selfie and BLE remote state are vars set afterwards. The Byte
 * constructor widens raw parser bytes and hands them to the primary constructor. Equality and
 * hashing cover the fixed fields plus taskType, handleLevel, installOrientation and the content of
 * getData().
 */
package com.telnevia.lib.gimbal.data

import java.util.Objects

class GimbalState : ByteArrayData {
    companion object {
        /**
         * Codes held in taskType; setTaskType(Byte) maps a raw byte such as 0x0A straight to
         * TASK_TYPE_VERTICAL_SHOT.
         */
        const val TASK_TYPE_NONE = 0
        const val TASK_TYPE_TIMELAPSE_PHOTOGRAPHY = 1
        const val TASK_TYPE_AUTO_ROTATION = 2
        const val TASK_TYPE_PANORAMA = 3
        const val TASK_TYPE_PANORAMA_SUPER_WIDE_ANGLE = 4
        const val TASK_TYPE_AUTO_SENCE = 5
        const val TASK_TYPE_TRACKING_MODULE = 6
        const val TASK_TYPE_TRACKING_MODULE_WORKING = 7
        const val TASK_TYPE_GYROSCOPE_SENSOR = 8
        const val TASK_TYPE_ABC_MARK = 9
        const val TASK_TYPE_VERTICAL_SHOT = 10
    }

    /**
     * Counters for attached peripherals, each 0 until set; neither these nor the strength bytes
     * below take part in equals or hashCode.
     */
    class Peripherals {
        var imageTransmission = 0
        var trackingModule = 0
        var focusFollowerA = 0
        var focusFollowerB = 0
    }

    var mPeripherals = Peripherals()

    var courseStrength: Byte = 0
    var rollStrength: Byte = 0
    var pitchStrength: Byte = 0

    /**
     * 待机状态
     */
    var standbyState: Int = 0

    var selfieState: Int = 0

    /**
     *  任务信息
     */
    var taskType: Int = 0

    /**
     * Sign-extends the byte, so values up to 0x7F keep their number while 0x80 becomes -128, which
     * matches no TASK_TYPE constant.
     */
    fun setTaskType(taskType: Byte) {
        this.taskType = taskType.toInt()
    }

    /**
     * Stays -1 until a reading is assigned, and it counts toward equality.
     */
    var handleLevel: Byte = -1

    var installOrientation: Int = 0

    /**
     * BLE remote pairing state: 0 failed, 1 paired, 2 pairing; -1 until reported.
     */
    var bleRemoteState: Int = -1

    val followMode: Int

    val selfieAvailable: Int
    val verticalAvailable: Int
    val verticalPhotMode: Int
    /**
     * Narrows the time-lapse state to a Byte, so 200 is stored as -56 and the default -1 stays -1.
     * From Kotlin, named arguments let followMode fall back to -1 while the angles are still
     * given.
     */
    @JvmOverloads
    constructor(
        followMode: Int = -1,
        courseAngle: Float,
        rollAngle: Float,
        pitchAngle: Float,
        batLevel: Int = -1,
        timelapsePhotographyState: Int = -1,
        selfieAvailable: Int = 0,
        verticalAvailable: Int = 0,
        verticalPhotMode: Int = 0
    ) : super() {
        this.courseAngle = courseAngle
        this.rollAngle = rollAngle
        this.pitchAngle = pitchAngle
        this.followMode = followMode
        this.batLevel = batLevel
        this.timelapsePhotographyState = timelapsePhotographyState.toByte()
        this.selfieAvailable = selfieAvailable
        this.verticalAvailable = verticalAvailable
        this.verticalPhotMode = verticalPhotMode
    }

    /**
     * Form used by GimbalStateParser, which passes the follow mode and battery bytes as is. The
     * battery byte is unsigned (readings such as 162 occur).
     */
    constructor(
        followMode: Byte, courseAngle: Float, rollAngle: Float, pitchAngle: Float, batLevel: Byte,
        timelapsePhotographyState: Int, selfieAvailable: Int, verticalAvailable: Int, verticalPhotMode: Int
    ) : this(followMode.toInt(), courseAngle, rollAngle, pitchAngle, batLevel.toInt() and 0xFF, timelapsePhotographyState,
        selfieAvailable, verticalAvailable, verticalPhotMode)

    val batLevel: Int

    val courseAngle: Float

    val pitchAngle: Float

    val rollAngle: Float

    /**
     * A Byte, as callers compare it with byte constants.
     */
    val timelapsePhotographyState: Byte

    /**
     * Uses the same fields as equals, so equal objects hash alike; because taskType, handleLevel
     * and installOrientation are vars, the hash changes whenever one of them is set.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            batLevel,
            courseAngle,
            rollAngle,
            pitchAngle,
            followMode,
            timelapsePhotographyState,
            selfieAvailable,
            verticalAvailable,
            verticalPhotMode,
            taskType,
            handleLevel,
            installOrientation,
            getData().contentHashCode()
        )
    }

    /**
     * Angles are compared as Float with ==, so two snapshots differing only by 0.0 against -0.0
     * count as equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GimbalState) return false
        val that = other
        return batLevel == that.batLevel &&
                that.courseAngle == courseAngle &&
                that.rollAngle == rollAngle &&
                that.pitchAngle == pitchAngle &&
                that.followMode == followMode &&
                that.timelapsePhotographyState == timelapsePhotographyState &&
                that.selfieAvailable == selfieAvailable &&
                that.verticalAvailable == verticalAvailable &&
                that.verticalPhotMode == verticalPhotMode &&
                that.taskType == taskType &&
                that.handleLevel == handleLevel && that.installOrientation == installOrientation &&
                getData().contentEquals(that.getData())

    }
}
