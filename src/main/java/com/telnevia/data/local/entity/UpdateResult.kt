/*
 * Room row summarizing one run, keyed by its startTime, with a result code from the companion
 * constants and free-form extra details.
 */
package com.telnevia.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.LinkedHashMap

@Entity(tableName = "update_result")
class UpdateResult(
    @PrimaryKey
    @ColumnInfo(name = "start_time")
    val startTime: Long
) {

    @ColumnInfo(name = "gimbal")
    var gimbal: String = ""

    /**
     * The column name deviceAddr is used verbatim by the loadByDeviceAddr query.
     */
    @ColumnInfo(name = "deviceAddr")
    var deviceAddr: String = ""

    @ColumnInfo(name = "result")
    var result: Int = 0

    @ColumnInfo(name = "firmware_type")
    var firmwareType: Int = 0

    /**
     * Stored as JSON text in other_info through DataConverter; defaults to an empty map.
     */
    @ColumnInfo(name = "other_info")
    var infos: Map<String, String> = LinkedHashMap()

    companion object {
        // Persisted as integers in result, so existing values must not be renumbered.
        const val RESULT_OK = 0
        const val RESULT_CANCELED = 1
        const val RESULT_FAILED = 2
    }
}
