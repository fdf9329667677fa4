package com.telnevia.lib.gimbal.ble

import java.util.UUID

/**
 * One set of GATT UUIDs (an entry of "uuidInfos" in gimbal-ble-properties.json). A device's
 * [BleProperties.uuidType] selects the entry whose [type] is equal to it.
 */
class UuidInfo {
    var type = 0
    var description = ""

    /**
     * Name the deprecated XML loader uses for [description].
     */
    var desc: String
        get() = description
        set(value) {
            description = value
        }

    /** Service and characteristic whose notifications carry data from the device */
    var notifyService: UUID? = null
    var notifyCharc: UUID? = null

    /** Service and characteristic that data to the device is written to */
    var writeService: UUID? = null
    var writeCharc: UUID? = null

    /** Service and characteristic whose indications carry data from the device */
    var indicateService: UUID? = null
    var indicateCharc: UUID? = null

    /**
     * Key of this entry in [UuidInfoHolder.infos], the same as [type].
     */
    fun key(): Int = type

    override fun toString(): String {
        return "UuidInfo(type=$type, description='$description', notifyService=$notifyService, notifyCharc=$notifyCharc, " +
                "writeService=$writeService, writeCharc=$writeCharc, indicateService=$indicateService, indicateCharc=$indicateCharc)"
    }
}
