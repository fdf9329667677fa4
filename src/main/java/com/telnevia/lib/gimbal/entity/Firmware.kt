package com.telnevia.lib.gimbal.entity

import android.content.Context
import android.net.Uri
import cn.wandersnail.commons.util.FileUtils
import java.io.File
import java.io.FileOutputStream

/**
 * A firmware to be written to a device: its [type] and where it is. For a local file [uri] is a
 * file/content URI; for the updaters that let the device download the firmware itself it is the
 * http(s) download URL (see [url]).
 */
class Firmware(val type: Type, val uri: Uri) {
    private val skippedIndexes = HashSet<Int>()

    /**
     * The download URL when [uri] is an http(s) URL, else null.
     */
    val url: String?
        get() {
            val scheme = uri.scheme?.lowercase()
            return if (scheme == "http" || scheme == "https") uri.toString() else null
        }

    /**
     * The firmware as a local file. A file URI is used directly; a content URI is resolved to its
     * real path or, failing that, copied into the app's cache directory. Null if neither works.
     */
    fun getFile(context: Context): File? {
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path?.let { File(it) }
        }
        try {
            FileUtils.getFileRealPath(context, uri)?.let {
                val file = File(it)
                if (file.exists()) {
                    return file
                }
            }
        } catch (_: Throwable) {
        }
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                val file = File(context.cacheDir, "firmware_${type.name.lowercase()}_${System.currentTimeMillis()}.bin")
                FileOutputStream(file).use { output -> input.copyTo(output) }
                file
            }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Whether the sub-firmware (board) at [index] of a multi-part firmware file is to be written.
     * All are, unless excluded with [setNeedUpdate].
     */
    fun isNeedUpdate(index: Int): Boolean {
        return !skippedIndexes.contains(index)
    }

    fun setNeedUpdate(index: Int, needUpdate: Boolean) {
        if (needUpdate) {
            skippedIndexes.remove(index)
        } else {
            skippedIndexes.add(index)
        }
    }

    /**
     * Firmware types. [value] is the type byte on the wire and the key of device configs; 7 is not
     * used (a device JSON cell of type 7 is the keyboard and is stored under [KEYBOARD]).
     * Declaration order (ordinal) is relied upon by the app.
     */
    enum class Type(val value: Int, val description: String, val descriptionCn: String) {
        GIMBAL(1, "Gimbal", "云台"),
        ICON_LIBRARY(2, "Icon Library", "图库"),
        KEYBOARD(3, "Keyboard", "按键板"),
        SONY(4, "Sony", "索尼"),
        PANASONIC(5, "Panasonic", "松下"),
        BLUETOOTH(6, "Bluetooth", "蓝牙"),
        CANON(8, "Canon", "佳能"),
        REMOTE(9, "Remote", "遥控器"),
        USB_HUB(10, "USB Hub", "USB集线器"),
        DUAL_CHIP_GIMBAL(11, "Dual Chip Gimbal", "双芯片云台"),
        AI_MODULE(17, "AI Module", "AI模块"),
        FOCUS_FOLLOWER(12, "Focus Follower", "跟焦器"),
        MULTIFUNCTION_KNOB(13, "Multifunction Knob", "多功能旋钮"),
        REMOTE_FONT_LIB(14, "Remote Font Library", "遥控器字库"),
        HANDLE_BLE(15, "Handle BLE", "手柄蓝牙"),
        BLE_REMOTE(16, "BLE Remote", "蓝牙遥控器")
    }

    companion object {
        /**
         * The type with the given wire value, or null if there is none.
         */
        @JvmStatic
        fun parseType(value: Int): Type? {
            return Type.values().firstOrNull { it.value == value }
        }

        /**
         * Same as [parseType] for a raw (unsigned) type byte.
         */
        @JvmStatic
        fun parseType(value: Byte): Type? {
            return parseType(value.toInt() and 0xFF)
        }
    }
}
