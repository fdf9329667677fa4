/*
 * Holds 21 on/off flags that say which gimbal setting entries are shown, each true by default, and
 * carries them between Android components as a Parcelable. showAll and hideAll flip every flag at
 * once through reflection. The Parcel constructor and writeToParcel move each flag as one int, in
 * a fixed order that both sides must share.
 */
package com.telnevia.gimbal.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 云台参数功能可见性配置
 */
class GimbalSettingFuncProperty() : Parcelable {
    /**
     * Every flag starts true, so a newly built instance shows all entries until a caller clears
     * some of them or calls hideAll.
     */
    var showEnterJoystick: Boolean = true
    var showFollowMode: Boolean = true
    var showMotorStrength: Boolean = true
    var showShootingScene: Boolean = true
    var showFollowSetting: Boolean = true
    var showJoystickSetting: Boolean = true
    var showAutoRotation: Boolean = true
    var showHorizontalCalibration: Boolean = true
    var showTriggerSetting: Boolean = true
    var showModeKeySetting: Boolean = true
    var showGyroCalibrationSetting: Boolean = true
    var showRestoreDefaultSettings: Boolean = true
    var showDefaultModeOnStartupSettings: Boolean = true
    var showDialFunction: Boolean = true
    var showTriggerKey2SingleClick: Boolean = true
    var showTriggerKey2LongPress: Boolean = true
    var showTriggerKeySingleClick: Boolean = true
    var showTriggerKeyLongPress: Boolean = true
    var showAutoCenter: Boolean = true
    var markABC: Boolean = true
    var showMKey: Boolean = true

    // Sets every Boolean field of this object through reflection
    private fun setAllVisible(visible: Boolean) {
        // Fields come from declaredFields, so a Boolean property added later is covered without
        // editing this method; the companion and CREATOR static fields hold non-Boolean values and
        // are passed over. Any exception ends the loop silently, leaving the fields already
        // visited changed and the rest as they were.
        try {
            val clz = this::class.java
            val fields = clz.declaredFields
            fields.forEach {
                it.isAccessible = true
                // Primitive boolean fields come back boxed from get, so the is Boolean check
                // matches them.
                val obj = it.get(this)
                if (obj is Boolean) {
                    it.set(this, visible)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun showAll() {
        setAllVisible(true)
    }

    fun hideAll() {
        setAllVisible(false)
    }

    /**
     * Reads ints in exactly the order writeToParcel writes them: showAutoCenter comes tenth here,
     * not at its declaration place, and moving it on one side alone would shift every later flag.
     * Only 1 reads as true; any other int gives false.
     */
    constructor(source: Parcel) : this() {
        showEnterJoystick = source.readInt() == 1
        showFollowMode = source.readInt() == 1
        showMotorStrength = source.readInt() == 1
        showShootingScene = source.readInt() == 1
        showFollowSetting = source.readInt() == 1
        showJoystickSetting = source.readInt() == 1
        showAutoRotation = source.readInt() == 1
        showHorizontalCalibration = source.readInt() == 1
        showTriggerSetting = source.readInt() == 1
        showAutoCenter = source.readInt() == 1
        showModeKeySetting = source.readInt() == 1
        showGyroCalibrationSetting = source.readInt() == 1
        showRestoreDefaultSettings = source.readInt() == 1
        showDefaultModeOnStartupSettings = source.readInt() == 1
        showDialFunction = source.readInt() == 1
        showTriggerKey2SingleClick = source.readInt() == 1
        showTriggerKey2LongPress = source.readInt() == 1
        showTriggerKeySingleClick = source.readInt() == 1
        showTriggerKeyLongPress = source.readInt() == 1
        markABC = source.readInt() == 1
        showMKey = source.readInt() == 1
    }

    override fun describeContents() = 0

    /**
     * Writes each flag as 1 or 0, 21 ints in all, in the same order the Parcel constructor reads
     * them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (showEnterJoystick) 1 else 0)
        dest.writeInt(if (showFollowMode) 1 else 0)
        dest.writeInt(if (showMotorStrength) 1 else 0)
        dest.writeInt(if (showShootingScene) 1 else 0)
        dest.writeInt(if (showFollowSetting) 1 else 0)
        dest.writeInt(if (showJoystickSetting) 1 else 0)
        dest.writeInt(if (showAutoRotation) 1 else 0)
        dest.writeInt(if (showHorizontalCalibration) 1 else 0)
        dest.writeInt(if (showTriggerSetting) 1 else 0)
        dest.writeInt(if (showAutoCenter) 1 else 0)
        dest.writeInt(if (showModeKeySetting) 1 else 0)
        dest.writeInt(if (showGyroCalibrationSetting) 1 else 0)
        dest.writeInt(if (showRestoreDefaultSettings) 1 else 0)
        dest.writeInt(if (showDefaultModeOnStartupSettings) 1 else 0)
        dest.writeInt(if (showDialFunction) 1 else 0)
        dest.writeInt(if (showTriggerKey2SingleClick) 1 else 0)
        dest.writeInt(if (showTriggerKey2LongPress) 1 else 0)
        dest.writeInt(if (showTriggerKeySingleClick) 1 else 0)
        dest.writeInt(if (showTriggerKeyLongPress) 1 else 0)
        dest.writeInt(if (markABC) 1 else 0)
        dest.writeInt(if (showMKey) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on the class, which Android's Parcelable
         * mechanism looks up to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GimbalSettingFuncProperty> = object : Parcelable.Creator<GimbalSettingFuncProperty> {
            override fun createFromParcel(source: Parcel): GimbalSettingFuncProperty {
                return GimbalSettingFuncProperty(source)
            }

            override fun newArray(size: Int): Array<GimbalSettingFuncProperty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
