/*
 * The same Parcelable pairing as DoubleText, but with an Int value, shown through IText.
 */
package com.telnevia.gimbalCamera.model.entity

import android.os.Parcel
import android.os.Parcelable
import cn.wandersnail.commons.base.interfaces.IText

class IntText(val string: String, var value: Int = 0) : IText, Parcelable {
    /**
     * The field order must match writeToParcel: the string first, then the int; a null string
     * reads back as empty.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readInt()
    )

    override fun getText() = string

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(string)
        writeInt(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntText> = object : Parcelable.Creator<IntText> {
            override fun createFromParcel(source: Parcel): IntText = IntText(source)
            override fun newArray(size: Int): Array<IntText?> = arrayOfNulls(size)
        }
    }
}
