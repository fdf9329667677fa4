package com.telnevia.android.camera.entity

import androidx.annotation.IntDef

/**
 * Item types of the advanced settings list: 0 is a switch row, 1 a list row.
 */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class MultipleType
