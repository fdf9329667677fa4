/*
 * Maps FollowSetting onto four user-parameter requests. A get sends four reads and a set sends
 * four writes through the builder. createParams rebuilds the setting from user parameters 14, 15,
 * 18 and 19 in the device cache. hasCache lets a get answer from the cache only when all four
 * entries are present.
 */
package com.telnevia.lib.gimbal.extensions.request.impl

import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Follow dead zones and speeds: user parameters 14/15 (pitch dead zone / speed) and 18/19 (course
 * dead zone / speed), requested as PITCH/COURSE_FOLLOW_DEAD_AREA and _SPEED.
 */
internal class FollowSettingRequester(device: GimbalDevice) :
    BaseExtensionRequester<FollowSetting, FollowSetting>(device) {
    /**
     * Reads pitch before course, and each dead zone before its speed; the set below uses the same
     * order.
     */
    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        builder.addRequest(GetRequest(RequestId.PITCH_FOLLOW_DEAD_AREA))
        builder.addRequest(GetRequest(RequestId.PITCH_FOLLOW_SPEED))
        builder.addRequest(GetRequest(RequestId.COURSE_FOLLOW_DEAD_AREA))
        builder.addRequest(GetRequest(RequestId.COURSE_FOLLOW_SPEED))
    }

    /**
     * Each field goes out as its own set request, so all four are written even if only one
     * changed.
     */
    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: FollowSetting) {
        builder.addRequest(SetRequest(RequestId.PITCH_FOLLOW_DEAD_AREA, data.pitchDead))
        builder.addRequest(SetRequest(RequestId.PITCH_FOLLOW_SPEED, data.pitchSpeed))
        builder.addRequest(SetRequest(RequestId.COURSE_FOLLOW_DEAD_AREA, data.courseDead))
        builder.addRequest(SetRequest(RequestId.COURSE_FOLLOW_SPEED, data.courseSpeed))
    }

    /**
     * A missing entry becomes 0, so a partly cached setting still builds; only hasCache tells
     * whether the values are complete.
     */
    override fun createParams(): FollowSetting {
        val cache = Gimbal.instance.getCache(device)
        // Arguments are positional: course dead zone, course speed, pitch dead zone, pitch speed.
        return FollowSetting(
            cache.getUserParam(COURSE_DEAD) ?: 0,
            cache.getUserParam(COURSE_SPEED) ?: 0,
            cache.getUserParam(PITCH_DEAD) ?: 0,
            cache.getUserParam(PITCH_SPEED) ?: 0
        )
    }

    /**
     * True only when all four user parameters are cached; if any is missing, a get reads the
     * device before delivering.
     */
    override fun hasCache(): Boolean {
        val cache = Gimbal.instance.getCache(device)
        return intArrayOf(PITCH_DEAD, PITCH_SPEED, COURSE_DEAD, COURSE_SPEED).all { cache.getUserParam(it) != null }
    }

    /**
     * User-parameter numbers in the cache behind the follow RequestId constants.
     */
    private companion object {
        const val PITCH_DEAD = 14
        const val PITCH_SPEED = 15
        const val COURSE_DEAD = 18
        const val COURSE_SPEED = 19
    }
}
