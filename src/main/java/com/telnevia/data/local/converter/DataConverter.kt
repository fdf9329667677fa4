/*
 * Room type converters between column values and Kotlin types: dates as epoch milliseconds,
 * booleans as 0/1 integers, and string maps as JSON text.
 */
package com.telnevia.data.local.converter

import androidx.room.TypeConverter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.Date
import java.util.LinkedHashMap

class DataConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toBoolean(b: Int?): Boolean {
        // Only 1 maps to true; null, 0, 2 or any other value read as false.
        return b != null && b == 1
    }

    @TypeConverter
    fun toStringMap(json: String): Map<String, String> {
        // Parses JSON object text into a LinkedHashMap, the reverse of toJsonString.
        return JSON.parseObject(json, LinkedHashMap::class.java) as Map<String, String>
    }

    @TypeConverter
    fun toJsonString(map: Map<String, String>): String {
        return JSONObject(map).toString()
    }

    @TypeConverter
    fun toBit(b:Boolean) : Int{
        return if(b) 1 else 0
    }
}
