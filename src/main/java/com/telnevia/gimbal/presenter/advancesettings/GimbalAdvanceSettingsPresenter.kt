/*
 * Tells the advanced settings view which gimbal features the connected device offers, and every
 * check yields false when there is no device or the relevant property is missing. Single-value
 * features ask the device's isPropertySupported, and the == true comparison turns a null result
 * into false. Some properties carry their own isSupported, which is called directly instead.
 * Features backed by a map of supported values, such as key configurations, follow mode and
 * trigger key actions, count as supported as soon as any one value passes the device check. The
 * presenter also forwards connection-state listening to the GimbalModule singleton.
 */
package com.telnevia.gimbal.presenter.advancesettings

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.telnevia.basic.mvp.BasePresenter
import com.telnevia.basic.mvp.IModel
import com.telnevia.gimbal.GimbalModule
import com.telnevia.gimbal.contract.GimbalAdvanceSettingsContract

/**
 * The context is kept as a public property, but no method in this class reads it.
 */
class GimbalAdvanceSettingsPresenter(view: GimbalAdvanceSettingsContract.View, var context: Context)
    : BasePresenter<GimbalAdvanceSettingsContract.View, IModel?>(view, null), GimbalAdvanceSettingsContract.Presenter {

    override fun isJoystickControlSupported(): Boolean {
        // A missing device makes the safe call return null, and the comparison with true turns
        // that into false.
        return device != null && device?.isPropertySupported(device?.properties?.joystickControlProperty) == true
    }

    override fun isTriggerKeyConfigSupported(): Boolean {
        // Each Elvis return stops early with false if the device, its properties, this property or
        // its supportedValues is null.
        val triggerKeyConfigProperty = device?.properties?.triggerKeyConfigProperty ?: return false
        val values = triggerKeyConfigProperty.supportedValues ?: return false
        // Walks the map by index through keyAt and valueAt, and only the value is checked. For
        // example, with {0→A, 1→B} where only B passes, the method returns true on the second
        // pass. An empty map skips the loop and returns false.
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isModeKeyConfigSupported(): Boolean {
        val modeKeyConfigProperty = device?.properties?.modeKeyConfigProperty ?: return false
        val values = modeKeyConfigProperty.supportedValues ?: return false
        // This is the same any-value scan as the trigger key check, applied to the mode key
        // configuration values.
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isAutoRotateSupported(): Boolean {
        return device != null && device?.isPropertySupported(device?.properties?.autoRotationProperty) == true
    }

    override fun isJoystickSettingSupported(): Boolean {
        return device != null && device?.isPropertySupported(device?.properties?.joystickSettingProperty) == true
    }

    override fun isAutoCenterSupported(): Boolean {
        // The auto-center check uses the property named autoCent with the device-level check.
        return device != null && device?.isPropertySupported(device?.properties?.autoCent) == true
    }

    override fun isHorizontalCalibrationSupported(): Boolean {
        return device != null && device?.isPropertySupported(device?.properties?.horizontalCalibrationProperty) == true
    }

    override fun isShootingSceneSupported(): Boolean {
        val shootingSceneProperty = device?.properties?.shootingSceneProperty
        // There is no early return here: true if either the normal or the custom scene value
        // passes the device check. With no device, both comparisons are false.
        return device?.isPropertySupported(shootingSceneProperty?.normal) == true || device?.isPropertySupported(shootingSceneProperty?.custom) == true
    }

    override fun isFollowModeSupported(): Boolean {
        val followModeProperty = device?.properties?.followModeProperty ?: return false
        val values = followModeProperty.supportedValues ?: return false
        // Follow mode counts as supported when at least one of its listed modes passes the device
        // check.
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isFollowSettingSupported(): Boolean {
        return device != null && device?.isPropertySupported(device?.properties?.followSettingProperty) == true
    }

    override fun isMotorStrengthSupported(): Boolean {
        return device != null && device?.isPropertySupported(device?.properties?.motorStrengthProperty) == true
    }

    override fun isDefaultModeOnStartupSupported(): Boolean {
        return device != null && device?.isPropertySupported(device?.properties?.defaultModeGimbalPowerOnProperty) == true
    }

    override fun isGimbalModeOnStartupSupported(): Boolean {
        val gimbalModePowerOnProperty = device?.properties?.gimbalModePowerOnProperty ?: return false
        // This check relies on the property's own isSupported instead of the device check. A null
        // property has already returned false.
        return gimbalModePowerOnProperty.isSupported()
    }

    override fun isGyroCalibrationSupported(): Boolean {
        val gyroCalibrationProperty = device?.properties?.gyroCalibrationProperty ?: return false
        return gyroCalibrationProperty.isSupported()
    }

    override fun isDialFunctionSupported(): Boolean {
        val dialWheelCtrlProperty = device?.properties?.dialWheelCtrlProperty ?: return false
        return dialWheelCtrlProperty.isSupported()
    }

    override fun isTriggerKey2LongPressSupported(): Boolean {
        val triggerKey2LongPressProperty = device?.properties?.triggerKey2LongPressProperty ?: return false
        val values = triggerKey2LongPressProperty.supportedValues ?: return false
        // Trigger key 2 long press counts as supported when any of its configured actions passes
        // the device check. The single-click and trigger key checks below repeat this scan.
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isTriggerKey2SingleClickSupported(): Boolean {
        val triggerKey2SingleClickProperty = device?.properties?.triggerKey2SingleClickProperty ?: return false
        val values = triggerKey2SingleClickProperty.supportedValues ?: return false
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isTriggerKeyLongPressSupported(): Boolean {
        val triggerKeyLongPressProperty = device?.properties?.triggerKeyLongPressProperty ?: return false
        val values = triggerKeyLongPressProperty.supportedValues ?: return false
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isTriggerKeySingleClickSupported(): Boolean {
        val triggerKeySingleClickProperty = device?.properties?.triggerKeySingleClickProperty ?: return false
        val values = triggerKeySingleClickProperty.supportedValues ?: return false
        for (i in 0 until values.size()) {
            val key = values.keyAt(i)
            val value = values.valueAt(i)
            if (device?.isPropertySupported(value) == true) {
                return true
            }
        }
        return false
    }

    override fun isMarkABCSupported(): Boolean {
        val markABCDurationSettingProperty = device?.properties?.markABCDurationSettingProperty ?: return false
        // Mark ABC support comes from the duration-setting property's own isSupported.
        return markABCDurationSettingProperty.isSupported()
    }

    override fun isMKeyCustomizeSupported(): Boolean {
        val mmKeyConfigProperty = device?.properties?.mmKeyConfigProperty ?: return false
        return mmKeyConfigProperty.isSupported()
    }

    override fun listenConnectionState(activity: FragmentActivity) {
        // Turns on the module-wide gimbal event listener for the given activity. This class never
        // turns it off.
        GimbalModule.instance.enableGimbalEventListener(activity)
    }

    override fun getAutoCenterResult(): Boolean {
        // Always returns false, with no query to the device.
        return false
    }
}
