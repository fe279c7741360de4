/*
 * Carries the ad placement settings (provider, start position, frequency, cap, label styling, skip
 * and auto-advance limits, unit path) as a Parcelable. writeToParcel and createFromParcel list the
 * twelve fields in the same order, which is required because the parcel is read back in sequence.
 * The provider travels as its enum name and is restored through valueOf, which throws
 * IllegalArgumentException for an unknown name. The two Booleans are written as 1 or 0.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import display.AdProvider

data class AdsConfig(
    val provider: AdProvider,
    val startAdsAt: Int,
    val frequency: Int,
    val maxCount: Int,
    val enabled: Boolean,
    val adLabel: String,
    val adLabelBackground: String,
    val adLabelColor: String,
    val allowAdSkip: Boolean,
    val minAutoAdvance: Int,
    val adLabelFontSize: Int,
    val adUnitPath: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider.name)
        parcel.writeInt(startAdsAt)
        parcel.writeInt(frequency)
        parcel.writeInt(maxCount)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(adLabel)
        parcel.writeString(adLabelBackground)
        parcel.writeString(adLabelColor)
        parcel.writeInt(if (allowAdSkip) 1 else 0)
        parcel.writeInt(minAutoAdvance)
        parcel.writeInt(adLabelFontSize)
        parcel.writeString(adUnitPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdsConfig> {
        override fun createFromParcel(parcel: Parcel): AdsConfig {
            // Every String field is read with !!, so a null written in any of those positions
            // makes reading throw NullPointerException.
            return AdsConfig(
                AdProvider.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdsConfig?> {
            return arrayOfNulls(size)
        }
    }

}
