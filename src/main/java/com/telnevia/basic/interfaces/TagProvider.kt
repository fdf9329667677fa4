/*
 * Supplies a default log tag equal to the implementing class's simple name.
 */
package com.telnevia.basic.interfaces

interface TagProvider {

    fun logTag(): String {
        return javaClass.simpleName
    }
}
