package com.telnevia.lib.gimbal.data

/**
 * Shooting scene. [mode] 3 is the custom scene, which uses [deadArea] and [speed]; -1 means
 * unknown.
 */
class ShootingScene(var mode: Int) : Cloneable {
    var deadArea = 0
    var speed = 0

    /**
     * Whether the device supports the custom scene (filled in by the requester from the device
     * properties).
     */
    var isSupportCustomMode = false

    public override fun clone(): ShootingScene {
        return super.clone() as ShootingScene
    }
}
