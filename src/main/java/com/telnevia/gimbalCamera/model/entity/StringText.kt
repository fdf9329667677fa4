/*
 * Wraps a string as an IText whose getText returns it, carrying a second mutable value, and makes
 * both fields parcelable.
 */
package com.telnevia.gimbalCamera.model.entity

import android.os.Parcel
import android.os.Parcelable

import cn.wandersnail.commons.base.interfaces.IText

/**
 * 实现了[IText]接口的字符串
 */
class StringText @JvmOverloads constructor(val string: String, var value: String = "") : IText, Parcelable {

    override fun getText(): String = string

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes string first, then value; the Parcel constructor reads them back in this same order,
     * so the two must stay aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.string)
        dest.writeString(this.value)
    }

    /**
     * A null read becomes an empty string, so neither field is null after unparceling.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: ""
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StringText> = object : Parcelable.Creator<StringText> {
            override fun createFromParcel(source: Parcel): StringText {
                return StringText(source)
            }

            override fun newArray(size: Int): Array<StringText?> {
                return arrayOfNulls(size)
            }
        }
    }
}
