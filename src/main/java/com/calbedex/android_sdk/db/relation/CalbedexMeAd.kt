/*
 * Holds one ad creative and passes it between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because a Parcel is read back in
 * sequence with no field names, and changing one side alone shifts every later field. The creative
 * type is kept as an Int but crosses the parcel as a name string. toString shows it through
 * AdCreativeType.describe rather than as a raw number.
 */
package com.calbedex.android_sdk.db.relation

import android.os.Parcel
import android.os.Parcelable

import app.account.AdCreativeType

data class CalbedexMeAd(
    val id: Long,
    val advertiserName: String,
    val creativeType: Int,
    val videoURL: String?,
    val imageURL: String?,
    val trackingURL: String?,
    val clickURL: String,
    val clickThroughCTA: String,
    val fullScreenCTA: Boolean,
    val adDuration: Double,
) : Parcelable {
    override fun toString(): String {
        return "CalbedexMeAd(id=$id, advertiserName=$advertiserName, creativeType=${AdCreativeType.describe(creativeType)}, videoURL=$videoURL, imageURL=$imageURL, trackingURL=$trackingURL, clickURL=$clickURL, clickThroughCTA=$clickThroughCTA, fullScreenCTA=$fullScreenCTA, adDuration=$adDuration)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(advertiserName)
        // creativeType travels as its upper-case name and comes back through
        // AdCreativeType.valueOf, so the two must map to the same Int.
        parcel.writeString(AdCreativeType.name(creativeType))
        parcel.writeString(videoURL)
        parcel.writeString(imageURL)
        parcel.writeString(trackingURL)
        parcel.writeString(clickURL)
        parcel.writeString(clickThroughCTA)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (fullScreenCTA) 1 else 0)
        parcel.writeDouble(adDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalbedexMeAd> {
        override fun createFromParcel(parcel: Parcel): CalbedexMeAd {
            // Reads the fields in write order. The three nullable URLs are read as they are, but
            // advertiserName, the type name, clickURL and clickThroughCTA use !!, so a null there
            // throws NullPointerException.
            return CalbedexMeAd(
                parcel.readLong(),
                parcel.readString()!!,
                AdCreativeType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readDouble()
            )
        }

        /**
         * Parcelable.Creator needs this for typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<CalbedexMeAd?> {
            return arrayOfNulls(size)
        }
    }

}
