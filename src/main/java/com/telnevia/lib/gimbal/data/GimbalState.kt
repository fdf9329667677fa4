package com.telnevia.lib.gimbal.data

import java.util.Objects

/**
 * Snapshot of gimbal state. Angles, battery, follow mode and the three availability flags are
 * fixed at construction; the task, strength and peripheral fields stay mutable.
 */
class GimbalState : ByteArrayData {
    companion object {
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

    class Peripherals {
        var imageTransmission = 0
        var trackingModule = 0
        var focusFollowerA = 0
        var focusFollowerB = 0
    }

    var mPeripherals = Peripherals()

    var courseStrength: Int = 0
    var rollStrength: Int = 0
    var pitchStrength: Int = 0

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
     * Stays -1 until set, because the constructor never assigns it.
     */
    var handleLevel: Int = -1

    var installOrientation: Int = 0

    private val followMode: Int

    private val selfieAvailable: Int
    private val verticalAvailable: Int
    private val verticalPhotMode: Int
    /**
     * Java callers get overloads that drop trailing defaults, so the shortest one takes only the
     * three angles and leaves followMode at -1.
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
        this.timelapsePhotographyState = timelapsePhotographyState
        this.selfieAvailable = selfieAvailable
        this.verticalAvailable = verticalAvailable
        this.verticalPhotMode = verticalPhotMode
    }

    private val batLevel: Int

    fun getBatLevel(): Int {
        return batLevel
    }

    private val courseAngle: Float

    fun getCourseAngle(): Float {
        return courseAngle
    }

    private val pitchAngle: Float

    fun getPitchAngle(): Float {
        return pitchAngle
    }

    private val rollAngle: Float

    fun getRollAngle(): Float {
        return rollAngle
    }

    private val timelapsePhotographyState: Int

    fun getTimelapsePhotographyState(): Int {
        return timelapsePhotographyState
    }

    fun getFollowMode(): Int {
        return followMode
    }

    fun getSelfieAvailable(): Int {
        return selfieAvailable
    }

    fun getVerticalAvailable(): Int {
        return verticalAvailable
    }

    fun getVerticalPhotMode(): Int {
        return verticalPhotMode
    }

    /**
     * taskType, handleLevel and installOrientation are mutable yet hashed, so changing them while
     * the object sits in a hash-based collection breaks lookups there.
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
            getData()
        )
    }

    /**
     * mPeripherals, the strengths, standbyState and selfieState are left out, so states that
     * differ only in those are equal. A NaN angle makes two distinct instances unequal.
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
