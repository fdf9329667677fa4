package com.telnevia.lib.gimbal.ble

import androidx.annotation.Keep

import com.telnevia.lib.gimbal.Gimbal

import java.util.Locale

@Keep
object PropertiesHelper {

    /**
     * Spaces are dropped and the name is upper-cased, so "ab c1" is tested as "ABC1"; the pattern
     * ignores case, so its escapes such as \d keep their meaning. The whole name must match, the
     * first match wins, and an empty name gives null.
     */
    fun findProperties(name: String): BleProperties? {
        if (name.isEmpty()) {
            return null
        }
        (Gimbal.getInstance().getPropertiesHolder(BleManager.communicator))?.propertiesMap?.forEach { (_, properties) ->
            val currentDeviceName = (name.replace(" ", "")).uppercase(Locale.ENGLISH)
            (properties as? BleProperties)?.bleNameRegex?.forEach { regex ->
                if (currentDeviceName.matches(regex.toRegex(RegexOption.IGNORE_CASE))) {
                    return properties as BleProperties
                }
            }
        }
        return null
    }

    /**
     * Same rules as findProperties, applied to the OTA name patterns.
     */
    fun findPropertiesByOtaName(name: String): BleProperties? {
        if (name.isEmpty()) {
            return null
        }
        (Gimbal.getInstance().getPropertiesHolder(BleManager.communicator))?.propertiesMap?.forEach { (_, properties) ->
            val currentDeviceName = (name.replace(" ", "")).uppercase(Locale.ENGLISH)
            (properties as? BleProperties)?.otaNameRegex?.forEach { regex ->
                if (currentDeviceName.matches(regex.toRegex(RegexOption.IGNORE_CASE))) {
                    return properties as BleProperties
                }
            }
        }
        return null
    }

}
