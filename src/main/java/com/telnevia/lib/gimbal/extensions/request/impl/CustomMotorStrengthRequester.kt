package com.telnevia.lib.gimbal.extensions.request.impl

import android.util.SparseArray
import com.telnevia.lib.gimbal.Gimbal
import com.telnevia.lib.gimbal.data.CustomMotorStrength
import com.telnevia.lib.gimbal.event.ResponseEvent
import com.telnevia.lib.gimbal.protocol.RequestId
import com.telnevia.lib.gimbal.request.GeneralParamsRequesterBuilder
import com.telnevia.lib.gimbal.request.GetRequest
import com.telnevia.lib.gimbal.request.SetRequest
import com.telnevia.lib.gimbal.transport.GimbalDevice

/**
 * Custom motor strengths (cmd 0x3E, CUSTOM_MOTOR_STRENGTH). A get delivers the current selection
 * under key -1 and the custom records under their indexes 50 + n (n below the configured
 * customCount). Index meaning: 0 auto adaptation, 1..49 gear + 1, 50 + n custom record n.
 *
 * Wire form of one strength (reply and set alike): `[index, course(2), roll(2), pitch(2)]`.
 */
internal class CustomMotorStrengthRequester(device: GimbalDevice) :
    BaseExtensionRequester<SparseArray<CustomMotorStrength>, CustomMotorStrength>(device) {
    private var pendingSet: CustomMotorStrength? = null

    private val recordIndexes: List<Int>
        get() = (0 until device.properties.customMotorStrengthProperty.customCount).map { FIRST_RECORD + it }

    override fun addGetRequests(builder: GeneralParamsRequesterBuilder) {
        // Without an index the reply is the current selection, kept under -1.
        builder.addRequest(GetRequest(RequestId.CUSTOM_MOTOR_STRENGTH))
        for (index in recordIndexes) {
            builder.addRequest(GetRequest(RequestId.CUSTOM_MOTOR_STRENGTH, index))
        }
    }

    override fun addSetRequests(builder: GeneralParamsRequesterBuilder, data: CustomMotorStrength) {
        pendingSet = data
        builder.addRequest(
            SetRequest(RequestId.CUSTOM_MOTOR_STRENGTH, intArrayOf(data.index, data.course, data.roll, data.pitch))
        )
    }

    override fun createParams(): SparseArray<CustomMotorStrength> {
        return Gimbal.instance.getCache(device).customMotorStrengths?.clone() ?: SparseArray()
    }

    override fun hasCache(): Boolean {
        val strengths = Gimbal.instance.getCache(device).customMotorStrengths ?: return false
        return strengths.get(CURRENT) != null && recordIndexes.all { strengths.get(it) != null }
    }

    override fun onSetResult(result: Boolean, responses: List<ResponseEvent>?) {
        val data = pendingSet
        pendingSet = null
        if (result && data != null) {
            // The written strength is stored under its index and becomes the current selection.
            val cache = Gimbal.instance.getRealCache(device)
            val strengths = cache.customMotorStrengths ?: SparseArray<CustomMotorStrength>().also {
                cache.customMotorStrengths = it
            }
            strengths.put(data.index, data)
            strengths.put(CURRENT, data)
        }
        super.onSetResult(result, responses)
    }

    private companion object {
        const val CURRENT = -1
        const val FIRST_RECORD = 50
    }
}
