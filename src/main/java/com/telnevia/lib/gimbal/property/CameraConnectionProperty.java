package com.telnevia.lib.gimbal.property;

import androidx.annotation.NonNull;

import com.telnevia.lib.gimbal.entity.CameraBrand;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera connection (Wi-Fi camera control): the supported brands and cameras.
 */
public class CameraConnectionProperty extends Property {
    @NonNull
    public final List<CameraBrand> cameraInfos = new ArrayList<>();

    /**
     * Supported when declared or when the config lists at least one brand (the loaders only fill
     * the list).
     */
    @Override
    public boolean isSupported() {
        return supported || !cameraInfos.isEmpty();
    }
}
