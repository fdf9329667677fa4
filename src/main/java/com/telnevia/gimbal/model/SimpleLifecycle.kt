package com.telnevia.gimbal.model

/**
 * Models that observe the gimbal register in onCreate and unregister in onDestroy.
 */
interface SimpleLifecycle {
    fun onCreate()

    fun onDestroy()
}
