package com.telnevia.basic.ui

/**
 * 通过 LiveData 发送的一次性事件：内容只交出一次
 */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it has been handled.
     */
    fun peekContent(): T = content
}
