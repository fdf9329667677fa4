/*
 * Base ViewModel that observes a lifecycle once bindLifecycle is called and resolves strings
 * through a context that it holds only weakly.
 */
package com.telnevia.basic.ui

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.telnevia.basic.BaseApplication
import java.lang.ref.WeakReference

abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver {
    private var weakContext: WeakReference<Context>? = null
    var context: Context
        get() {
            val application = BaseApplication.getInstance()
            // If no context was set, or the weak one has been collected, this falls back to the
            // application's top activity and then to the application itself.
            return weakContext?.get() ?: application.topActivity ?: application
        }
        set(value) {
            weakContext = WeakReference(value)
        }

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun getString(resId: Int): String {
        return context.getString(resId)
    }

    @Suppress("SpreadOperator")
    fun getString(resId: Int, vararg formatArgs: Any?): String {
        return context.getString(resId, *formatArgs)
    }
}
