package com.telnevia.lib.gimbal.util

import android.util.Log

/**
 * Logger of the library. Disabled by default. Subclass it to send the logs elsewhere
 * (GimbalBuilder.setLogger). A filter set with [setLogFilter] drops the messages it returns false
 * for.
 */
open class GimbalLogger(private val tag: String) {
    var isEnabled = false

    private var filter: ((level: Int, msg: String) -> Boolean)? = null

    /**
     * [filter] gets the level (android.util.Log constants) and the message and returns whether to
     * print it; null prints everything.
     */
    fun setLogFilter(filter: ((level: Int, msg: String) -> Boolean)?) {
        this.filter = filter
    }

    open fun log(level: Int, msg: String) {
        print(level, tag, msg, null)
    }

    open fun log(level: Int, msg: String, t: Throwable) {
        print(level, tag, msg, t)
    }

    /**
     * Logs under its own [tag] instead of the logger's.
     */
    open fun log(level: Int, msg: String, tag: String) {
        print(level, tag, msg, null)
    }

    /**
     * Prints an accepted message; override to redirect.
     */
    protected open fun print(level: Int, tag: String, msg: String, t: Throwable?) {
        if (!isEnabled || filter?.invoke(level, msg) == false) {
            return
        }
        val text = if (t == null) msg else msg + "\n" + Log.getStackTraceString(t)
        Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), tag, text)
    }
}
