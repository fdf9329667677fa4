package com.telnevia.lib.gimbal.property;

import androidx.annotation.NonNull;

/**
 * Shooting scene: the normal scenes and the custom scene are configured separately.
 */
public class ShootingSceneProperty extends Property {
    @NonNull
    public final Property normal = new Property();
    @NonNull
    public final Property custom = new Property();
}
