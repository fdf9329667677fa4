package com.telnevia.lib.gimbal.data

/**
 * Inception (rolling) mode setting; raw bytes as reported.
 */
class InceptionMode {
    var type: Byte = 0
    var speed: Byte = 0
    var rotationMode: Byte = 0
}
