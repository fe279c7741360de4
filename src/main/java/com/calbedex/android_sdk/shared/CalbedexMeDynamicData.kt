/*
 * Carries an integration id and a JSON payload across Parcel boundaries. It writes the id and then
 * the payload's string form, and reads them back in that order. Equality and hashing use the id
 * alone, so the payload plays no part in them.
 */
package com.calbedex.android_sdk.shared

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Dynamic data of an integration, passed along when a story is opened.
 * Two instances are equal when their integration ids match.
 */
data class CalbedexMeDynamicData(
    val dynamicIntegrationId: String,
    val data: JSONObject
) : Parcelable {
    /**
     * Reads fields in the order they were written. A missing id becomes an empty string, and a
     * missing payload becomes an empty JSON object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        JSONObject(parcel.readString() ?: "{}")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dynamicIntegrationId)
        parcel.writeString("${data}")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalbedexMeDynamicData) return false
        return dynamicIntegrationId == other.dynamicIntegrationId
    }

    override fun hashCode(): Int {
        return dynamicIntegrationId.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalbedexMeDynamicData> {
            override fun createFromParcel(parcel: Parcel) = CalbedexMeDynamicData(parcel)

            override fun newArray(size: Int) = arrayOfNulls<CalbedexMeDynamicData>(size)
        }
    }
}
