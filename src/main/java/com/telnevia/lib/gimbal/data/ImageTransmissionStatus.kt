package com.telnevia.lib.gimbal.data

/**
 * Status of the image transmission module (event 133); raw bytes as reported.
 */
class ImageTransmissionStatus {
    var electricity: Byte = 0
    var electricityLevel: Byte = 0
    var wifiFrequency: Byte = 0
    var wifiChannel: Byte = 0
    var rssi: Byte = 0
    var hdmiConnectionState: Byte = 0
    var cameraConnectionState: Byte = 0
    var isGimbalConnected = false
}
