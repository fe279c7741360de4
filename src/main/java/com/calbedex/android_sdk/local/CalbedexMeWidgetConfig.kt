/*
 * Collects widget options as raw query parameters plus two tag segments, and moves them between
 * components as a Parcelable. toQueryString joins only queryParams into the string that the
 * launcher passes on. A Segment builds its own encoded parameter through toQueryParam. Writing and
 * reading both follow the same order: the map, then tags, then exceptTags.
 */
package com.calbedex.android_sdk.local

import android.os.Parcel
import android.os.Parcelable

class CalbedexMeWidgetConfig() : Parcelable {
    /**
     * LinkedHashMap keeps insertion order, so toQueryString emits keys in the order they were put.
     */
    val queryParams: LinkedHashMap<String, String> = LinkedHashMap()
    var tags: Segment = Segment("tags", arrayListOf())
    var exceptTags: Segment = Segment("exceptTags", arrayListOf())

    constructor(parcel: Parcel) : this() {
        // The parcel constructor fills this map and replaces both segments. The !! throws if a
        // null segment was written.
        parcel.readMap(queryParams, String::class.java.classLoader)
        tags = parcel.readParcelable(Segment::class.java.classLoader)!!
        exceptTags = parcel.readParcelable(Segment::class.java.classLoader)!!
    }

    data class Segment(
        val name: String,
        val values: ArrayList<String>,
    ): Parcelable{
        /**
         * Returns "" when there are no values; for example, Segment("tags", ["a","b"]) gives
         * tags=%5B%22a%22%2C%22b%22%5D, that is tags=["a","b"] encoded for the URL.
         */
        fun toQueryParam(): String {
            if(values.isEmpty()) return ""
            return "$name=" + java.net.URLEncoder.encode("[$this]", "UTF-8")
        }

        /**
         * Quotes each value and joins the results with commas and no spaces, so ["a","b"] gives
         * "a","b". toQueryParam adds the surrounding brackets.
         */
        override fun toString(): String {
            val out = ArrayList<String>(values.size)
            values.forEach { value ->
                out.add("\"$value\"")
            }
            return out.joinToString(",")
        }

        /**
         * A missing name falls back to "" and a missing list to an empty one, so reading never
         * fails here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()?:"",
            parcel.createStringArrayList()?: ArrayList()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeStringList(values)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Segment> {
            override fun createFromParcel(parcel: Parcel): Segment {
                return Segment(parcel)
            }

            override fun newArray(size: Int): Array<Segment?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Keys and values are joined without URL encoding. For example, {a=1, b=2} gives "a=1&b=2",
     * and an empty map gives "".
     */
    fun toQueryString(): String {
        val params = mutableListOf<String>()
        queryParams.forEach { (key, value) ->
            params.add("$key=$value")
        }
        return params.joinToString("&")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(queryParams)
        parcel.writeParcelable(tags, flags)
        parcel.writeParcelable(exceptTags, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalbedexMeWidgetConfig> {
        override fun createFromParcel(parcel: Parcel): CalbedexMeWidgetConfig {
            return CalbedexMeWidgetConfig(parcel)
        }

        override fun newArray(size: Int): Array<CalbedexMeWidgetConfig?> {
            return arrayOfNulls(size)
        }
    }

}
