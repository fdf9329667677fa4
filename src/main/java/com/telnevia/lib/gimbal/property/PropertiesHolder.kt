package com.telnevia.lib.gimbal.property

import android.util.SparseArray

/**
 * Result of loading the configuration: the properties of every model, the auto-shutdown reasons
 * and the version of the configuration.
 */
class PropertiesHolder {
    /**
     * Properties by model name.
     */
    val propertiesMap: MutableMap<String, Properties> = LinkedHashMap()

    /**
     * Auto-shutdown reasons by code.
     */
    val autoShutdownReasons = SparseArray<AutoShutReason>()

    /**
     * Version of the loaded configuration, 0 when unknown.
     */
    var version = 0
}
