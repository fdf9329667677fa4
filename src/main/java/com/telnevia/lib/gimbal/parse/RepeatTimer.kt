package com.telnevia.lib.gimbal.parse

import android.util.Log
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs [action] every [period] ms (first run after [initialDelay] ms) while at least one tag is
 * started. Tags let several users share one timer: it runs from the first [start] until the last
 * active tag is stopped. [action] may call [stop] itself.
 */
internal class RepeatTimer(
    private val initialDelay: Long,
    private val period: Long,
    private val action: (RepeatTimer) -> Unit
) {
    private val tags = HashSet<String>()
    private var future: ScheduledFuture<*>? = null

    val isRunning: Boolean
        @Synchronized get() = future != null

    @Synchronized
    fun start(tag: String) {
        tags.add(tag)
        if (future == null) {
            future = scheduler.scheduleAtFixedRate({
                try {
                    action(this)
                } catch (e: Throwable) {
                    // An exception would cancel the schedule silently; log it and keep ticking.
                    Log.e("RepeatTimer", "action failed", e)
                }
            }, initialDelay, period, TimeUnit.MILLISECONDS)
        }
    }

    @Synchronized
    fun stop(tag: String) {
        tags.remove(tag)
        if (tags.isEmpty()) {
            future?.cancel(false)
            future = null
        }
    }

    companion object {
        // One daemon thread serves every timer; actions are short.
        private val scheduler: ScheduledExecutorService = ScheduledThreadPoolExecutor(1) { r ->
            Thread(r, "gimbal-repeat-timer").apply { isDaemon = true }
        }.apply { removeOnCancelPolicy = true }
    }
}
