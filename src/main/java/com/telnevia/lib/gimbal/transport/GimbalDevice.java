package com.telnevia.lib.gimbal.transport;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnevia.lib.gimbal.entity.Firmware;
import com.telnevia.lib.gimbal.entity.FirmwareVersion;
import com.telnevia.lib.gimbal.entity.HardwareVersion;
import com.telnevia.lib.gimbal.property.Properties;
import com.telnevia.lib.gimbal.property.Property;

/**
 * 设备、云台
 */
public interface GimbalDevice extends Parcelable {
    /**
     * 获取设备ID
     */
    @NonNull
    String getId();

    /**
     * 获取设备名
     */
    @NonNull
    String getName();

    /**
     * 属性
     */
    @NonNull
    Properties getProperties();

    /**
     * 获取固件版本号
     */
    @Nullable
    FirmwareVersion getFirmwareVersion(@NonNull Firmware.Type firmware);

    /**
     * 查询属性是否支持
     *
     */
    boolean isPropertySupported(@Nullable Property property);

    /**
     * 实体设备状态
     *
     */
    int getGimbalConnectionState();

    /**
     * 设备硬件版本号
     *
     */
    @Nullable
    HardwareVersion getHardwareVersion();
}
