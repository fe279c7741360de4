/*
 * Models one story with its posters, content, publication data and an integer story type, built
 * from JSON by Parser.fromJson or restored from a Parcel through the CREATOR companion. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Booleans travel as
 * ints, dates as Serializable values, and storyType as a flag plus a name resolved through
 * StoryType. Parser always sets storyType to 1. Because storyType is a var in the primary
 * constructor, changing it later also changes what equals and hashCode return.
 */
package com.calbedex.android_sdk.network.model

import android.os.Parcel
import android.os.Parcelable
import app.account.StoryType
import utils.DimensionUtils
import app.image.AttrUtils
import org.json.JSONObject
import java.util.Date

/*
{
  "stories": [
    {
      "id": 1,
      "handle": "",
      "name": "test story 1",
      "tags": ["dummy","test", "",""],
      "live" : true,
      "original_poster" : "",
      "resized_poster" : ""
    }
  ]
}

{
      "id": 1,
      "handle": "",
      "name": "test story 1",
      "tags": ["dummy","test", "",""]
    }
 */
data class Story(
    val id: Long,
    val handle: String,
    val name: String,
    val tags: List<String>,
    val url: String,
    val live: Boolean,
    val originalPoster: String?,
    val resizedPoster: String?,
    val thumbnail: String?,
    val posterPortrait: String?,
    val posterLandscape: String?,
    val posterSquare: String?,
    val content: String?,
    val deeplink: String?,
    val published: Boolean,
    val publishedAt: Date?,
    val updatedAt: Date?,
    var storyType: Int
) : Parcelable {

    /**
     * Arguments are positional and must stay aligned with writeToParcel; e.g. the eight nullable
     * strings between live and published are read in the order originalPoster through deeplink.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        if (parcel.readInt() == 0) 0 else StoryType.valueOf(parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(handle)
        parcel.writeString(name)
        // writeStringList pairs with createStringArrayList in the constructor, so tags come back
        // as an ArrayList in the same order.
        parcel.writeStringList(tags)
        parcel.writeString(url)
        parcel.writeInt(if (live) 1 else 0)
        parcel.writeString(originalPoster)
        parcel.writeString(resizedPoster)
        parcel.writeString(thumbnail)
        parcel.writeString(posterPortrait)
        parcel.writeString(posterLandscape)
        parcel.writeString(posterSquare)
        parcel.writeString(content)
        parcel.writeString(deeplink)
        parcel.writeInt(if (published) 1 else 0)
        // Date is Serializable, and Parcel accepts null here, so a missing date is written and
        // read back as null.
        parcel.writeSerializable(publishedAt)
        parcel.writeSerializable(updatedAt)
        // Type 0 is written as the flag alone, with no name. Any other value is stored by name and
        // restored through StoryType.valueOf, so the round trip depends on valueOf accepting
        // what name produces.
        if (storyType == 0) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(StoryType.name(storyType))
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // storyType is kept as an int, so its name is printed instead of the raw value
    override fun toString(): String {
        return "Story(id=$id, handle=$handle, name=$name, tags=$tags, url=$url, live=$live, " +
            "originalPoster=$originalPoster, resizedPoster=$resizedPoster, thumbnail=$thumbnail, " +
            "posterPortrait=$posterPortrait, posterLandscape=$posterLandscape, posterSquare=$posterSquare, " +
            "content=$content, deeplink=$deeplink, published=$published, publishedAt=$publishedAt, " +
            "updatedAt=$updatedAt, storyType=${StoryType.describe(storyType)})"
    }

    /**
     * Naming the companion CREATOR gives Story a static CREATOR field, which Android's Parcelable
     * unmarshalling requires.
     */
    companion object CREATOR : Parcelable.Creator<Story> {
        override fun createFromParcel(parcel: Parcel): Story {
            return Story(parcel)
        }

        override fun newArray(size: Int): Array<Story?> {
            return arrayOfNulls(size)
        }
    }

    internal class Parser {
        companion object {
            internal fun fromJson(json: JSONObject): Story {
                val id = DimensionUtils.longOrDefault(json, "id", 0L)
                val handle = DimensionUtils.stringOrDefault("handle", "", json)!!
                val name = DimensionUtils.stringOrDefault("name", "", json)!!
                // optJSONArray gives null when tags is missing or not an array, which yields an
                // empty list; optString coerces non-string elements, e.g. 5 becomes "5", so each
                // element produces one tag.
                val tags = json.optJSONArray("tags")?.let {
                    buildList {
                        for (index in 0 until it.length()) {
                            val tag: String = it.optString(index)
                            add(tag)
                        }
                    }
                } ?: emptyList()
                val url = DimensionUtils.stringOrDefault("url", "", json)!!
                val live = DimensionUtils.booleanOrDefault("live", json, false)
                val originalPoster = DimensionUtils.stringOrDefault("original_poster", null, json)
                // originalPoster is passed as the default, so a story with only original_poster
                // gets the same URL in both fields.
                val resizedPoster = DimensionUtils.stringOrDefault("resized_poster", originalPoster, json)
                val thumbnail = DimensionUtils.stringOrDefault("thumbnail", null, json)
                val posterPortrait = DimensionUtils.stringOrDefault("poster_portrait", null, json)
                val posterLandscape = DimensionUtils.stringOrDefault("poster_landscape", null, json)
                val posterSquare = DimensionUtils.stringOrDefault("poster_square", null, json)
                val content = DimensionUtils.stringOrDefault("content", null, json)
                val deeplink = DimensionUtils.stringOrDefault("deeplink", null, json)
                val published = DimensionUtils.booleanOrDefault("published", json, false)
                // A missing published_at leaves the date null, but text that fails to parse, or
                // parses to null, becomes the current time because every exception is caught.
                val publishedAt = DimensionUtils.stringOrDefault("published_at", null, json)?.run {
                    try {
                        AttrUtils.dateFormat.parse(this)!!
                    } catch (exception: Exception) {
                        Date()
                    }
                }
                // updated_at is taken as epoch milliseconds, so a missing value (0) gives a Date
                // at the epoch.
                val updatedAt = Date(DimensionUtils.longOrDefault(json, "updated_at", 0L))

                // storyType is fixed at 1 for parsed stories, so writeToParcel stores each of them
                // by the name StoryType.name(1) returns.
                return Story(
                    id,
                    handle,
                    name,
                    tags,
                    url,
                    live,
                    originalPoster,
                    resizedPoster,
                    thumbnail,
                    posterPortrait,
                    posterLandscape,
                    posterSquare,
                    content,
                    deeplink,
                    published,
                    publishedAt,
                    updatedAt,
                    1
                )
            }
        }
    }
}
