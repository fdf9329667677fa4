package com.telnevia.basic.util

/**
 * The default key-value store under short names, for callers that write `MMKV.encode(...)` /
 * `MMKV.decodeXxx(...)` without fetching the instance first. Every call goes to
 * [getMMKV], the same store the rest of the app reads.
 */
object MMKV {
    fun encode(key: String, value: Boolean): Boolean = getMMKV().encode(key, value)

    fun encode(key: String, value: Int): Boolean = getMMKV().encode(key, value)

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = getMMKV().decodeBool(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int = 0): Int = getMMKV().decodeInt(key, defaultValue)

    fun decodeString(key: String, defaultValue: String? = null): String? = getMMKV().decodeString(key, defaultValue)
}
