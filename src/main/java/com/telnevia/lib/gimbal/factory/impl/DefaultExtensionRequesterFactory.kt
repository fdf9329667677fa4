/*
 * Supplies the library's default requesters for grouped device settings. Each method builds a new
 * requester bound to the given device, and nothing is kept here, so every call returns a fresh
 * instance and two callers never share one.
 */
package com.telnevia.lib.gimbal.factory.impl

import android.util.SparseArray
import com.telnevia.lib.gimbal.data.CustomMotorStrength
import com.telnevia.lib.gimbal.data.FollowSetting
import com.telnevia.lib.gimbal.data.JoystickSetting
import com.telnevia.lib.gimbal.data.MotorStrength
import com.telnevia.lib.gimbal.data.ShootingScene
import com.telnevia.lib.gimbal.entity.Firmware
import com.telnevia.lib.gimbal.entity.FirmwareVersion
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester
import com.telnevia.lib.gimbal.extensions.request.impl.CustomMotorStrengthRequester
import com.telnevia.lib.gimbal.extensions.request.impl.FirmwareVersionRequester
import com.telnevia.lib.gimbal.extensions.request.impl.FollowSettingRequester
import com.telnevia.lib.gimbal.extensions.request.impl.JoystickSettingRequester
import com.telnevia.lib.gimbal.extensions.request.impl.MotorStrengthRequester
import com.telnevia.lib.gimbal.extensions.request.impl.ParamsRequester
import com.telnevia.lib.gimbal.extensions.request.impl.ShootingSceneRequester
import com.telnevia.lib.gimbal.factory.ExtensionRequesterFactory
import com.telnevia.lib.gimbal.transport.GimbalDevice

class DefaultExtensionRequesterFactory : ExtensionRequesterFactory {
    /**
     * Declared with nullable map values, which the Java interface's platform map types accept; the
     * names list goes to ParamsRequester unchanged.
     */
    override fun getParamsRequester(device: GimbalDevice, names: List<String>): ExtensionRequester<Map<String, Any?>, Map<String, Any?>> {
        return ParamsRequester(device, names)
    }

    override fun getMotorStrengthRequester(device: GimbalDevice): ExtensionRequester<MotorStrength, MotorStrength> {
        return MotorStrengthRequester(device)
    }

    override fun getCustomMotorStrengthRequester(device: GimbalDevice): ExtensionRequester<SparseArray<CustomMotorStrength>, CustomMotorStrength> {
        return CustomMotorStrengthRequester(device)
    }

    override fun getFollowSettingRequester(device: GimbalDevice): ExtensionRequester<FollowSetting, FollowSetting> {
        return FollowSettingRequester(device)
    }

    /**
     * The returned requester fails the callback without sending anything when mode 3 is set on a
     * device that lacks custom-scene support. The params it creates carry that support flag.
     */
    override fun getShootingSceneRequester(device: GimbalDevice): ExtensionRequester<ShootingScene, ShootingScene> {
        return ShootingSceneRequester(device)
    }

    override fun getJoystickSettingRequester(device: GimbalDevice): ExtensionRequester<JoystickSetting, JoystickSetting> {
        return JoystickSettingRequester(device)
    }

    /**
     * The star projection leaves the set side with no usable type, so callers can only read; type
     * selects which firmware's version is read.
     */
    override fun getFirmwareVersionRequester(device: GimbalDevice, type: Firmware.Type): ExtensionRequester<FirmwareVersion, *> {
        return FirmwareVersionRequester(device, type)
    }
}
