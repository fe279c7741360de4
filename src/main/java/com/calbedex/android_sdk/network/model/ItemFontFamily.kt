/*
 * Describes a font by family, type and optional id, built either from a JSON object through Parser
 * or from a Parcel through CREATOR. toString emits JSON under the same family, type and id keys
 * that Parser reads. writeToParcel writes the three strings in the order the Parcel constructor
 * reads them.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable
import utils.DimensionUtils
import org.json.JSONObject

data class ItemFontFamily(
    val fontFamily: String,
    val fontType: String,
    val id: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fontFamily)
        parcel.writeString(fontType)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val json = JSONObject()
        json.put("family", fontFamily)
        json.put("type", fontType)
        // Android's JSONObject.put removes the key when the value is null, so a font without an id
        // prints only family and type.
        json.put("id", id)

        return json.toString()
    }

    class ParcelCreator : Parcelable.Creator<ItemFontFamily> {
        override fun createFromParcel(parcel: Parcel): ItemFontFamily {
            return ItemFontFamily(parcel)
        }

        override fun newArray(size: Int): Array<ItemFontFamily?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemFontFamily> = ParcelCreator()
    }

    internal class Parser {
        companion object {
            fun fromJson(json: JSONObject?): ItemFontFamily? {
                if (json == null) return null

                val family = DimensionUtils.stringOrDefault("family", "", json)
                val type = DimensionUtils.stringOrDefault("type", "", json)
                val id = DimensionUtils.stringOrDefault("id", "", json)

                // The whole object is dropped when family or type comes back null, while id is
                // kept even if it is null.
                return if (family != null && type != null) {
                    ItemFontFamily(family, type, id)
                } else {
                    null
                }
            }
        }
    }
}
