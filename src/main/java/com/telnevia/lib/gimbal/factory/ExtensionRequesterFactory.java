package com.telnevia.lib.gimbal.factory;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.telnevia.lib.gimbal.data.CustomMotorStrength;
import com.telnevia.lib.gimbal.data.FollowSetting;
import com.telnevia.lib.gimbal.data.JoystickSetting;
import com.telnevia.lib.gimbal.data.MotorStrength;
import com.telnevia.lib.gimbal.data.ShootingScene;
import com.telnevia.lib.gimbal.entity.Firmware;
import com.telnevia.lib.gimbal.entity.FirmwareVersion;
import com.telnevia.lib.gimbal.extensions.request.ExtensionRequester;
import com.telnevia.lib.gimbal.transport.GimbalDevice;

import java.util.List;
import java.util.Map;

/**
 * Creates the requesters of grouped device settings; each call gives a new requester.
 * <p>
 * Java on purpose: {@link #getParamsRequester} returns platform map types, so Kotlin callers can
 * hold the result as {@code ExtensionRequester<Map<String, Any>, Map<String, Any>>},
 * {@code <Map<String, Any?>, …>} or {@code <MutableMap<String, Any>, …>}.
 */
public interface ExtensionRequesterFactory {
    /**
     * Reads and writes the given cache names: {@code "userParam#N"} (user parameter N) or the
     * Cache fields installationMethod, keyboardFirmwareType and shootingScene.
     */
    @NonNull
    ExtensionRequester<Map<String, Object>, Map<String, Object>> getParamsRequester(@NonNull GimbalDevice device, @NonNull List<String> names);

    @NonNull
    ExtensionRequester<MotorStrength, MotorStrength> getMotorStrengthRequester(@NonNull GimbalDevice device);

    /**
     * Gets all custom strengths (current selection under key -1), sets one.
     */
    @NonNull
    ExtensionRequester<SparseArray<CustomMotorStrength>, CustomMotorStrength> getCustomMotorStrengthRequester(@NonNull GimbalDevice device);

    @NonNull
    ExtensionRequester<FollowSetting, FollowSetting> getFollowSettingRequester(@NonNull GimbalDevice device);

    @NonNull
    ExtensionRequester<ShootingScene, ShootingScene> getShootingSceneRequester(@NonNull GimbalDevice device);

    @NonNull
    ExtensionRequester<JoystickSetting, JoystickSetting> getJoystickSettingRequester(@NonNull GimbalDevice device);

    /**
     * Reads the firmware version of {@code type} (read-only).
     */
    @NonNull
    ExtensionRequester<FirmwareVersion, ?> getFirmwareVersionRequester(@NonNull GimbalDevice device, @NonNull Firmware.Type type);
}
