/*
 * Pairs a display string with a Double, shown through IText and passed between components as a
 * Parcelable.
 */
package com.telnevia.gimbalCamera.model.entity

import android.os.Parcel
import android.os.Parcelable
import cn.wandersnail.commons.base.interfaces.IText

class DoubleText(val string: String, var value: Double = 0.0) : IText, Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; a null string comes back as
     * empty.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readDouble()
    )

    override fun getText() = string

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(string)
        writeDouble(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoubleText> = object : Parcelable.Creator<DoubleText> {
            override fun createFromParcel(source: Parcel): DoubleText = DoubleText(source)
            override fun newArray(size: Int): Array<DoubleText?> = arrayOfNulls(size)
        }
    }
}
