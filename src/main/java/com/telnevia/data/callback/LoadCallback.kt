package com.telnevia.data.callback

/**
 * Outcome of a load: the data, or that there is none.
 */
interface LoadCallback<T> {

    fun onLoaded(data: T)

    fun onDataNotAvailable()

}
