/*
 * Feeds byte chunks through handleBytes one at a time on a single task of the given executor and
 * reports results to an optional callback. enqueue starts a run only when none is active, and run
 * drains the queue until it is empty.
 */
package com.telnevia.lib.gimbal.parse

import com.telnevia.lib.gimbal.Gimbal

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

abstract class Splitter<T>(protected val gimbal: Gimbal, private val executor: Executor) :
    Runnable {
    private val queue = ConcurrentLinkedQueue<ByteArray>()

    @Volatile
    private var running = false
    /**
     * Renames the JVM setter so it does not clash with the explicit setCallback below.
     */
    @set:JvmName("assignCallback")
    var callback: SplitterCallback<T>? = null
    fun setCallback(callback: SplitterCallback<T>?) { this.callback = callback }
    fun clearQueue() {
        queue.clear()
    }

    fun dispatchSuccess(cmd: T) {
        callback?.onSuccess(cmd)
    }

    fun dispatchError(error: String) {
        callback?.onError(error)
    }

    abstract fun handleBytes(bytes: ByteArray)

    /**
     * 将内容添加到队里，同时触发执行分包
     *
     * @param bytes 集合
     */
    fun enqueue(bytes: ByteArray) {
        synchronized(this) {
            queue.add(bytes)
            if (!running) {
                running = true
                executor.execute(this)
            }
        }
    }

    override fun run() {
        try {
            var item: ByteArray?
            while (queue.poll().also { item = it } != null || run {
                    synchronized(this) {
                        item = queue.poll()
                        if (item == null) {
                            running = false
                        }
                    }
                    item
                } != null) {
                try {
                    handleBytes(item!!)
                } catch (e: Exception) {
                    // A failing chunk is reported to the callback, and the loop moves on to the
                    // next one.
                    dispatchError(e.message ?: e.toString())
                }
            }
        } catch (e: Throwable) {
            running = false
        }
    }

    interface SplitterCallback<T> {
        /**
         * split success
         */
        fun onSuccess(cmd: T)

        /**
         * split error
         */
        fun onError(error: String)
    }

}
