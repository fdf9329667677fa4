/*
 * Pairs a display string with a mutable double. The string is the IText text and the only sort
 * key, and both values go into a Parcel.
 */
package com.telnevia.gimbal.model.entity

import android.os.Parcel
import android.os.Parcelable

import cn.wandersnail.commons.base.interfaces.IText

class DoubleText(val string: String, var value: Double) : IText, Parcelable, Comparable<DoubleText> {
    constructor(string: String) : this(string, 0.0)

    override fun getText(): String {
        return string
    }

    override fun compareTo(other: DoubleText): Int {
        // Ordering is lexicographic on the string alone, so "10" sorts before "9" and value is
        // ignored.
        return string.compareTo(other.string)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order, string then double, must match the read order in the Parcel
        // constructor.
        dest.writeString(string)
        dest.writeDouble(value)
    }

    /**
     * A null string read from the parcel becomes an empty string.
     */
    constructor(source: Parcel) : this(source.readString() ?: "", source.readDouble())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoubleText> = object : Parcelable.Creator<DoubleText> {
            override fun createFromParcel(source: Parcel): DoubleText {
                return DoubleText(source)
            }

            override fun newArray(size: Int): Array<DoubleText?> {
                return arrayOfNulls(size)
            }
        }
    }
}
