/*
 * Holds ad label styling, auto-advance and skip settings, and flattens them into an Android Parcel
 * and back; the CREATOR companion rebuilds instances by reading fields in the same order that
 * writeToParcel emits them.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

internal data class AdsSettings(
    val minAutoAdvance: Int,
    val adLabelFontSize: Int,
    val adLabel: String,
    val adLabelBackground: String,
    val adLabelColor: String,
    val allowAdSkip: Boolean
) : Parcelable {

    /**
     * Named arguments are evaluated in the order written here, not in parameter order, so this
     * list must keep the exact sequence of writeToParcel: three strings, then the skip flag, then
     * two ints.
     */
    constructor(parcel: Parcel) : this(
        adLabel = parcel.readString()!!,
        adLabelBackground = parcel.readString()!!,
        adLabelColor = parcel.readString()!!,
        allowAdSkip = parcel.readInt() != 0,
        minAutoAdvance = parcel.readInt(),
        adLabelFontSize = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adLabel)
        parcel.writeString(adLabelBackground)
        parcel.writeString(adLabelColor)
        // Booleans travel as an int, and any non-zero value reads back as true.
        parcel.writeInt(if (allowAdSkip) 1 else 0)
        parcel.writeInt(minAutoAdvance)
        parcel.writeInt(adLabelFontSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AdsSettings(adLabel=$adLabel, adLabelBackground=$adLabelBackground, adLabelColor=$adLabelColor, " +
            "allowAdSkip=$allowAdSkip, minAutoAdvance=$minAutoAdvance, adLabelFontSize=$adLabelFontSize)"
    }

    companion object CREATOR : Parcelable.Creator<AdsSettings> {
        override fun createFromParcel(parcel: Parcel): AdsSettings {
            return AdsSettings(parcel)
        }

        override fun newArray(size: Int): Array<AdsSettings?> {
            return arrayOfNulls(size)
        }
    }
}
