/*
 * Passes an Event's content to the callback only when getContentIfNotHandled returns non-null.
 */
package com.telnevia.basic.ui

import androidx.lifecycle.Observer

/**
 * LiveData 事件的 observer，只接收一次
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
    override fun onChanged(value: Event<out T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
