package com.telnevia.lib.gimbal.property;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.telnevia.lib.gimbal.entity.Firmware;

/**
 * A device feature from the device config: whether it is supported and the minimum firmware
 * versions it needs.
 * <p>
 * Java with public fields plus isX()/getX() on purpose: the loaders write {@code p.supported = true}
 * while readers use {@code p.isSupported} and {@code p.isSupported()}.
 */
public class Property {
    /** Whether the device config declares the feature. */
    public boolean supported;
    /** Whether writing the feature's value is limited. */
    public boolean writeLimit;
    /**
     * Minimum firmware version names keyed by firmware type value (JSON
     * {@code firmwareRequirement.type}); absent = no requirement.
     */
    @NonNull
    public final SparseArray<String> minVersions = new SparseArray<>();

    /** Device config cell type that stands for the keyboard (stored under KEYBOARD elsewhere). */
    private static final int CONFIG_KEYBOARD_TYPE = 7;

    public boolean isSupported() {
        return supported;
    }

    @NonNull
    public String getMinGimbalVersion() {
        return minVersion(Firmware.Type.GIMBAL.getValue());
    }

    @NonNull
    public String getMinBluetoothVersion() {
        return minVersion(Firmware.Type.BLUETOOTH.getValue());
    }

    /**
     * Minimum keyboard version; a requirement given under the config keyboard type 7 counts too.
     */
    @NonNull
    public String getMinKeyboardVersion() {
        String version = minVersion(Firmware.Type.KEYBOARD.getValue());
        return version.isEmpty() ? minVersion(CONFIG_KEYBOARD_TYPE) : version;
    }

    /**
     * Minimum version of the given keyboard firmware type (devices with several keyboard
     * firmwares, e.g. SONY / PANASONIC / CANON); falls back to the plain keyboard requirement.
     */
    @NonNull
    public String getMinKeyboardVersion(@NonNull Firmware.Type type) {
        String version = minVersion(type.getValue());
        return version.isEmpty() ? getMinKeyboardVersion() : version;
    }

    @NonNull
    private String minVersion(int type) {
        String version = minVersions.get(type);
        return version == null ? "" : version;
    }
}
