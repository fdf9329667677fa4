/*
 * Keeps the camera2 characteristics of one camera and renders any of their values as text. Call
 * bindCameraId first: until then, or after a failed lookup, availableKeys is empty and every value
 * reads "null".
 */
package com.telnevia.gimbalCamera.model.cameraconfigs

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/**
 * 读取相机的全部 camera2 参数，用于上传相机配置
 */
class CameraParamsHelper(context: Context) {
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private var characteristics: CameraCharacteristics? = null

    /**
     * The keys the bound camera reports; empty before [bindCameraId] or for an unknown camera.
     */
    val availableKeys: List<CameraCharacteristics.Key<*>>
        get() = characteristics?.keys ?: emptyList()

    fun bindCameraId(id: Int) {
        // The id is passed to CameraManager as a decimal string, so 0 becomes "0". Any exception,
        // such as an unknown id, leaves no camera bound rather than keeping the previous one.
        characteristics = try {
            cameraManager.getCameraCharacteristics(id.toString())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The value of [key] as text; arrays are listed element by element.
     */
    fun getCharacteristicInfo(key: CameraCharacteristics.Key<*>): String {
        return describe(characteristics?.get(key))
    }

    /**
     * Primitive arrays go through joinToString because their toString shows only type and hash.
     * Object arrays recurse per element, so an Array<Int> of 1 and 2 prints "[1, 2]".
     */
    private fun describe(value: Any?): String {
        return when (value) {
            null -> "null"
            is IntArray -> value.joinToString(", ", "[", "]")
            is FloatArray -> value.joinToString(", ", "[", "]")
            is LongArray -> value.joinToString(", ", "[", "]")
            is BooleanArray -> value.joinToString(", ", "[", "]")
            is ByteArray -> value.joinToString(", ", "[", "]")
            is Array<*> -> value.joinToString(", ", "[", "]") { describe(it) }
            else -> value.toString()
        }
    }
}
