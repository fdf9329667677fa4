/*
 * Holds the hardware revisions of five boards and carries them across Android Parcels:
 * writeToParcel writes the five ints in field order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.telnevia.lib.gimbal.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Hardware revisions of the boards of a device; -1 means unknown.
 */
class HardwareVersion @JvmOverloads constructor(
    var keyboard: Int = -1,
    var gimbal: Int = -1,
    var dualChipGimbal: Int = -1,
    var iconLib: Int = -1,
    var usbHub: Int = -1
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines on either side silently
     * exchanges those two revisions.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(keyboard)
        dest.writeInt(gimbal)
        dest.writeInt(dualChipGimbal)
        dest.writeInt(iconLib)
        dest.writeInt(usbHub)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HardwareVersion> = object : Parcelable.Creator<HardwareVersion> {
            override fun createFromParcel(source: Parcel): HardwareVersion = HardwareVersion(source)

            override fun newArray(size: Int): Array<HardwareVersion?> = arrayOfNulls(size)
        }
    }
}
