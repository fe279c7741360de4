/*
 * Wraps a single ad unit path as a Parcelable. The path is written as one string and read back
 * with !!, so a null path throws on read.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

data class AdsConfigUnitPath(
    val adUnitPath: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUnitPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdsConfigUnitPath> {
        override fun createFromParcel(parcel: Parcel): AdsConfigUnitPath {
            return AdsConfigUnitPath(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AdsConfigUnitPath?> {
            return arrayOfNulls(size)
        }
    }

}
