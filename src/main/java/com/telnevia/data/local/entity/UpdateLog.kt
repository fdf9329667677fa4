/*
 * Room row for one log line of a run: startTime groups the lines of one run, while type and
 * category are integer codes taken from the companion constants.
 */
package com.telnevia.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "update_log")
class UpdateLog(
    val category: Int,
    @ColumnInfo(name = "start_time")
    val startTime: Long,
    @ColumnInfo(name = "create_time")
    val createTime: Long,
    val type: Int,
    val content: String
) {

    /**
     * Left at 0 so Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    companion object {
        /**
         * Stored as plain integers in the type column, so values must stay unchanged once rows
         * exist.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_WRITE = 1
        const val TYPE_READ = 2
        const val TYPE_WARN = 3
        const val TYPE_ERROR = 4
        const val TYPE_SUCCESS = 5
        const val TYPE_DEBUG = 6

        /**
         * Stored in the category column; the same rule against renumbering holds.
         */
        const val CATEGORY_ORIGIN = 0
        const val CATEGORY_CUSTOM = 1
    }
}
