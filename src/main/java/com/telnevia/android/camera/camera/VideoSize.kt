package com.telnevia.android.camera.camera

import java.io.Serializable

/**
 * One video mode the camera offers: frame size and frames per second. CameraFeature lists them
 * next to their labels, e.g. "1080P 30FPS" or "1920x1080 120FPS".
 */
data class VideoSize(val width: Int, val height: Int, val fps: Int) : Serializable
