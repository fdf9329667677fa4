/*
 * An action name with an optional payload; equality compares both fields.
 */
package com.telnevia.gimbalCamera.model.entity

data class Event(var action: String, var data: Any? = null)
