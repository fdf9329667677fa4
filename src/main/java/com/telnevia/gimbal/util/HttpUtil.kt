package com.telnevia.gimbal.util

import cn.wandersnail.commons.util.Logger
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object HttpUtil {
    private const val TIMEOUT_MS = 15000

    /**
     * Blocking GET on the calling thread (call it off the main thread). The whole body is read
     * into memory, so the returned stream holds all of it (an MD5 over it covers the whole file).
     * @return the body, or null if the URL is invalid, the request fails or the status is not 2xx
     */
    fun getInputStreamFromUrl(url: String): InputStream? {
        var conn: HttpURLConnection? = null
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.requestMethod = "GET"
            if (conn.responseCode !in 200..299) {
                Logger.e("HttpUtil", "GET $url failed: ${conn.responseCode}")
                null
            } else {
                ByteArrayInputStream(conn.inputStream.use { it.readBytes() })
            }
        } catch (e: Exception) {
            Logger.e("HttpUtil", "GET $url failed: ${e.message}")
            null
        } finally {
            conn?.disconnect()
        }
    }
}
