/*
 * Pairs an action string with an optional payload that defaults to null.
 */
package com.telnevia.android.camera.entity

data class EventData(val action: String,var value: Any? = null)
