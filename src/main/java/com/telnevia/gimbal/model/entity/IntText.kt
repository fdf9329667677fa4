/*
 * Pairs a display string with an int value and supplies the string as its IText text; instances
 * can be sorted and passed through a Parcel.
 */
package com.telnevia.gimbal.model.entity

import android.os.Parcel
import android.os.Parcelable
import cn.wandersnail.commons.base.interfaces.IText

class IntText @JvmOverloads constructor(val string: String, var value: Int = 0) : IText, Parcelable, Comparable<IntText> {

    override fun getText(): String = string

    /**
     * A null string in the Parcel becomes empty; the fields are read in the order writeToParcel
     * writes them.
     */
    constructor(source: Parcel) : this(source.readString().orEmpty(), source.readInt())

    /**
     * Orders by string alone, so two items with equal strings compare as 0 even when their values
     * differ.
     */
    override fun compareTo(other: IntText): Int {
        return this.string.compareTo(other.string)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(string)
        dest.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntText> = object : Parcelable.Creator<IntText> {
            override fun createFromParcel(source: Parcel): IntText {
                return IntText(source)
            }

            override fun newArray(size: Int): Array<IntText?> {
                return arrayOfNulls(size)
            }
        }
    }
}
