package com.telnevia.lib.gimbal.data

/**
 * Camera connection state of the gimbal's USB / Sony interface / GoPro links (event 122).
 */
data class UsbCameraConnectionState(
    val usbConnected: Boolean,
    val sonyInterfaceWayConnected: Boolean,
    val goproConnected: Boolean
)
