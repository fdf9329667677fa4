/*
 * Callback that reports the checked view and its position.
 */
package com.telnevia.basic.interfaces

/**
 * 选中项变化监听
 */
interface OnItemCheckedChangeListener<T> {
    fun onCheckedChanged(view: T, position: Int)
}
