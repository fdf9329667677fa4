/*
 * Enumerates two theme values, WHITE and BLACK.
 */
package com.telnevia.basic.model.entity

enum class Theme {
    WHITE,
    BLACK
}
