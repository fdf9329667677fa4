/*
 * Maps JoystickSetting onto four user-parameter requests. A get reads the two reverse flags and
 * two speeds, and a set writes all four from the given setting. createParams rebuilds a setting
 * from cache entries 10 to 13. hasCache lets a get answer from the cache only when all four
 * entries are present.
 */
package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.JoystickSetting
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Joystick reverse flags and speeds: user parameters 10/11 (pitch / course reverse, 1 = reversed)
 * and 12/13 (pitch / course speed), requested as JOYSTICK_PITCH/COURSE_IF_REVERSE and _SPEED.
 */
internal class JoystickSettingRequester(device: GimbalDevice) :
    BaseExtensionRequester<JoystickSetting, JoystickSetting>(device) {
    /**
     * Reverse flags come first, pitch before course; the set below uses the same order.
     */
    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        builder.addRequest(GetRequest(RequestId.JOYSTICK_PITCH_IF_REVERSE))
        builder.addRequest(GetRequest(RequestId.JOYSTICK_COURSE_IF_REVERSE))
        builder.addRequest(GetRequest(RequestId.JOYSTICK_PITCH_SPEED))
        builder.addRequest(GetRequest(RequestId.JOYSTICK_COURSE_SPEED))
    }

    /**
     * All four fields are sent every time, so a caller changing one speed must pass the current
     * flags too, for example from a prior get.
     */
    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: JoystickSetting) {
        builder.addRequest(SetRequest(RequestId.JOYSTICK_PITCH_IF_REVERSE, data.pitchReverse))
        builder.addRequest(SetRequest(RequestId.JOYSTICK_COURSE_IF_REVERSE, data.courseReverse))
        builder.addRequest(SetRequest(RequestId.JOYSTICK_PITCH_SPEED, data.pitchSpeed))
        builder.addRequest(SetRequest(RequestId.JOYSTICK_COURSE_SPEED, data.courseSpeed))
    }

    /**
     * A missing entry falls back to 0, so a setting built from a partial cache may not match the
     * device; hasCache tells whether it is complete.
     */
    override fun createParams(): JoystickSetting {
        val cache = Gimbal.instance.getCache(device)
        // Positional order: course reverse, course speed, pitch reverse, pitch speed.
        return JoystickSetting(
            cache.getUserParam(COURSE_REVERSE) ?: 0,
            cache.getUserParam(COURSE_SPEED) ?: 0,
            cache.getUserParam(PITCH_REVERSE) ?: 0,
            cache.getUserParam(PITCH_SPEED) ?: 0
        )
    }

    /**
     * A cached answer needs all of user parameters 10 to 13.
     */
    override fun hasCache(): Boolean {
        val cache = Gimbal.instance.getCache(device)
        return intArrayOf(PITCH_REVERSE, COURSE_REVERSE, PITCH_SPEED, COURSE_SPEED).all { cache.getUserParam(it) != null }
    }

    /**
     * Cache numbers of the user parameters behind the joystick RequestId constants.
     */
    private companion object {
        const val PITCH_REVERSE = 10
        const val COURSE_REVERSE = 11
        const val PITCH_SPEED = 12
        const val COURSE_SPEED = 13
    }
}
