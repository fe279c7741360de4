/*
 * Holds the list of ad stories parsed from a JSON response and passes it on as a Parcelable.
 * Parser.fromJson reads the "ads" array, parses each entry with Story.Parser, and sets storyType
 * to 2 on every result. In the parcel form, a 0/1 null flag comes first, then the size, then each
 * Story in turn. The constructor reads them back in that same order.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

data class AdsResponse(
    val ads: List<Story>? = listOf(),
): Parcelable {
    // Reads the null flag, the size and then each story, as written by writeToParcel
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else List(parcel.readInt()) { Story.CREATOR.createFromParcel(parcel) }
    )

    object Parser {
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): AdsResponse {
            // getJSONArray throws JSONException when "ads" is absent or is not an array; fromJson
            // declares that exception.
            val adsJSONArray = obj.getJSONArray("ads")

            val adsList = mutableListOf<Story>()
            adsJSONArray?.let {
                for (i in 0 until adsJSONArray.length()) {
                    adsList.add(
                        Story.Parser.fromJson(adsJSONArray.getJSONObject(i))
                    )
                }
            }
            // This runs after parsing, so it replaces any storyType that Story.Parser set.
            adsList.forEach {
                it.storyType = 2
            }

            return AdsResponse(adsList)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null and empty lists stay distinct: null writes only 0, while an empty list writes 1 and
        // then a size of 0.
        if (ads == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ads.size)

            for (i in 0 until ads.size) {
                ads[i].writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdsResponse> {
        override fun createFromParcel(parcel: Parcel): AdsResponse {
            return AdsResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
