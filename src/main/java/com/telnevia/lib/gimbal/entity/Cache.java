package com.telnevia.lib.gimbal.entity;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.data.CustomMotorStrength;
import com.telnevia.lib.gimbal.data.DeviceInfo;
import com.telnevia.lib.gimbal.data.DialWheelCtrl;
import com.telnevia.lib.gimbal.data.GimbalState;
import com.telnevia.lib.gimbal.data.ImageTransmissionStatus;
import com.telnevia.lib.gimbal.data.ShootingScene;
import com.telnevia.lib.gimbal.data.UsbCameraConnectionState;
import com.telnevia.lib.gimbal.data.UsbCtrlCameraParams;
import com.telnevia.lib.gimbal.transport.GimbalDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-device state cache, owned by the device's parser and handed out as a clone.
 * <p>
 * Java on purpose: Kotlin callers use both {@code cache.firmwareVersion = fv} and
 * {@code cache.getFirmwareVersion(type)}. The public fields below are also written by reflection
 * by name (AkParser.applyCacheUpdates, keys = the gcn_* string values), so their names must not
 * change.
 */
public class Cache implements Cloneable {
    private static final String USER_PARAM_PREFIX = "userParam#";
    /** Command id of the user parameters (subId = parameter id). */
    private static final int CMD_USER_PARAMS = 0x20;

    @NonNull
    public final GimbalDevice device;

    // ---- fields addressed by name (reflection / cache names) ----
    public int cameraBrand = -1;
    public int cameraModel = -1;
    public int cameraMode = -1;
    @Nullable
    public Integer currentCamera;
    @Nullable
    public SparseArray<CustomMotorStrength> customMotorStrengths;
    @Nullable
    public DeviceInfo deviceInfo;
    @Nullable
    public String deviceName;
    @Nullable
    public DialWheelCtrl dialWheelCtrl;
    public boolean forceFirmwareUpdateState;
    @Nullable
    public GimbalState gimbalState;
    @Nullable
    public ImageTransmissionStatus imageTransmissionStatus;
    @Nullable
    public Integer installationMethod;
    @Nullable
    public Firmware.Type keyboardFirmwareType;
    @Nullable
    public SparseArray<int[]> keyboardSupportCameraIds;
    @Nullable
    public Object keyboardSupportCameraType;
    public int knobControlType = -1;
    @Nullable
    public ShootingScene shootingScene;
    @Nullable
    public String sn;
    public int timelapsePhotographyState;
    @Nullable
    public UpdateModes updateModes;
    @Nullable
    public UsbCameraConnectionState usbCameraConnectionState;
    @Nullable
    public UsbCtrlCameraParams usbCtrlCameraParams;

    // ---- keyed stores ----
    private SparseArray<FirmwareVersion> firmwareVersions = new SparseArray<>();
    private SparseArray<Integer> userParams = new SparseArray<>();
    /** key: eventType (77/78/79), value: paramId -> value */
    private SparseArray<SparseArray<Integer>> sysParams = new SparseArray<>();
    /** raw value of each GET reply, key "cmdId:subId" */
    private HashMap<String, Integer> rawValues = new HashMap<>();

    public Cache(@NonNull GimbalDevice device) {
        this.device = device;
    }

    @NonNull
    public GimbalDevice getDevice() {
        return device;
    }

    /**
     * Cache name of user parameter {@code id}, e.g. "userParam#14".
     */
    @NonNull
    public static String getUserParamCacheName(int id) {
        return USER_PARAM_PREFIX + id;
    }

    // ---- firmware versions ----

    @Nullable
    public synchronized FirmwareVersion getFirmwareVersion(@NonNull Firmware.Type type) {
        return firmwareVersions.get(type.getValue());
    }

    /**
     * Property form ({@code cache.firmwareVersion}): the gimbal firmware version.
     */
    @Nullable
    public FirmwareVersion getFirmwareVersion() {
        return getFirmwareVersion(Firmware.Type.GIMBAL);
    }

    /**
     * Stores the version under its own type; null is ignored.
     */
    public synchronized void setFirmwareVersion(@Nullable FirmwareVersion firmwareVersion) {
        if (firmwareVersion != null) {
            firmwareVersions.put(firmwareVersion.getType().getValue(), firmwareVersion);
        }
    }

    // ---- user parameters ----

    @Nullable
    public synchronized Integer getUserParam(int id) {
        return userParams.get(id);
    }

    public synchronized void setUserParam(int id, int value) {
        userParams.put(id, value);
    }

    /**
     * Same as {@link #setUserParam(int, int)} with the unsigned id byte.
     */
    public void setUserParam(byte id, int value) {
        setUserParam(id & 0xFF, value);
    }

    // ---- system parameters ----

    @Nullable
    public synchronized Integer getSysParam(int eventType, int paramId) {
        SparseArray<Integer> params = sysParams.get(eventType);
        return params == null ? null : params.get(paramId);
    }

    public synchronized void setSysParam(int eventType, int paramId, int value) {
        SparseArray<Integer> params = sysParams.get(eventType);
        if (params == null) {
            params = new SparseArray<>();
            sysParams.put(eventType, params);
        }
        params.put(paramId, value);
    }

    // ---- raw GET replies ----

    /**
     * Records the value of a GET reply. A reply of the user parameter command also updates that
     * user parameter.
     */
    public synchronized void updateCache(int cmdId, int subId, int value) {
        rawValues.put(cmdId + ":" + subId, value);
        if (cmdId == CMD_USER_PARAMS && subId >= 0) {
            userParams.put(subId, value);
        }
    }

    /**
     * Last value recorded by {@link #updateCache(int, int, int)}, or null.
     */
    @Nullable
    public synchronized Integer getCachedValue(int cmdId, int subId) {
        return rawValues.get(cmdId + ":" + subId);
    }

    /**
     * A copy whose keyed stores are independent of this cache; the value objects are shared.
     */
    @NonNull
    @Override
    public synchronized Cache clone() {
        try {
            Cache copy = (Cache) super.clone();
            copy.firmwareVersions = firmwareVersions.clone();
            copy.userParams = userParams.clone();
            SparseArray<SparseArray<Integer>> sys = new SparseArray<>();
            for (int i = 0; i < sysParams.size(); i++) {
                sys.put(sysParams.keyAt(i), sysParams.valueAt(i).clone());
            }
            copy.sysParams = sys;
            copy.rawValues = new HashMap<>(rawValues);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @NonNull
    @Override
    public String toString() {
        Map<String, Object> m = new HashMap<>();
        m.put("firmwareVersions", firmwareVersions);
        m.put("userParams", userParams);
        m.put("sysParams", sysParams);
        return "Cache{device=" + device.getId() + ", " + m + "}";
    }
}
