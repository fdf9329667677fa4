/*
 * Maps MotorStrength onto three user-parameter requests. A get reads course, pitch and roll
 * strength, and a set writes all three from the given value. createParams rebuilds a MotorStrength
 * from cache entries 9, 7 and 8. hasCache requires all three entries, so a get with a partial
 * cache reads the device first.
 */
package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.MotorStrength
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Motor strength of the three axes: user parameters 7 (pitch), 8 (roll) and 9 (course), requested
 * as PITCH/ROLL/COURSE_MOTOR_STRENGTH.
 */
internal class MotorStrengthRequester(device: GimbalDevice) :
    BaseExtensionRequester<MotorStrength, MotorStrength>(device) {
    /**
     * Course, pitch, roll; the set below sends in this same order.
     */
    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        builder.addRequest(GetRequest(RequestId.COURSE_MOTOR_STRENGTH))
        builder.addRequest(GetRequest(RequestId.PITCH_MOTOR_STRENGTH))
        builder.addRequest(GetRequest(RequestId.ROLL_MOTOR_STRENGTH))
    }

    /**
     * All three axes are written every time, so unchanged axes must carry their current strength.
     */
    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: MotorStrength) {
        builder.addRequest(SetRequest(RequestId.COURSE_MOTOR_STRENGTH, data.course))
        builder.addRequest(SetRequest(RequestId.PITCH_MOTOR_STRENGTH, data.pitch))
        builder.addRequest(SetRequest(RequestId.ROLL_MOTOR_STRENGTH, data.roll))
    }

    /**
     * Missing entries become 0; constructor order is course, pitch, roll.
     */
    override fun createParams(): MotorStrength {
        val cache = Gimbal.instance.getCache(device)
        return MotorStrength(
            cache.getUserParam(COURSE) ?: 0,
            cache.getUserParam(PITCH) ?: 0,
            cache.getUserParam(ROLL) ?: 0
        )
    }

    /**
     * If any one of the three is missing, there is no cached answer.
     */
    override fun hasCache(): Boolean {
        val cache = Gimbal.instance.getCache(device)
        return cache.getUserParam(COURSE) != null && cache.getUserParam(PITCH) != null &&
                cache.getUserParam(ROLL) != null
    }

    /**
     * Cache numbers differ from request order: course is 9 though it is requested first.
     */
    private companion object {
        const val PITCH = 7
        const val ROLL = 8
        const val COURSE = 9
    }
}
