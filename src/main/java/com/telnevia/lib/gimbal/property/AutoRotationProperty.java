package com.telnevia.lib.gimbal.property;

import androidx.annotation.NonNull;

/**
 * Auto rotation (timelapse rotation) and its optional sub-features.
 */
public class AutoRotationProperty extends Property {
    /** True for the legacy protocols (protocolType 0 or 1). */
    public boolean legacy;
    @NonNull
    public final Property timingTakePhoto = new Property();
    @NonNull
    public final Property takePhotoWaitDuration = new Property();

    public boolean isLegacy() {
        return legacy;
    }
}
