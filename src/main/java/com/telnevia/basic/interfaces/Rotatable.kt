/*
 * Implemented by elements that can be turned to a rotation value.
 */
package com.telnevia.basic.interfaces

/**
 * 可随屏幕方向旋转的界面元素
 */
interface Rotatable {
    fun rotate(rotation: Int)
}
