/*
 * Reads and writes SocialLinks as a JSON object through Moshi, with one String adapter serving all
 * four fields. fromJson matches keys by their index in the options list, in any order, and skips
 * unknown keys. toJson writes the four keys in a fixed order.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SocialLinksJsonAdapter(moshi: Moshi) : JsonAdapter<SocialLinks>() {

    /**
     * The index order here, facebook as 0 through twitter as 3, is what the when branches in
     * fromJson switch on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("facebook", "google_oauth2",
        "linkedin", "twitter")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "facebook")

    override fun fromJson(reader: JsonReader): SocialLinks {
        reader.beginObject()
        var facebook: String? = null
        var googleOauth2: String? = null
        var linkedin: String? = null
        var twitter: String? = null

        // A missing key leaves its field null, and a repeated key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> facebook = stringAdapter.fromJson(reader)
                1 -> googleOauth2 = stringAdapter.fromJson(reader)
                2 -> linkedin = stringAdapter.fromJson(reader)
                3 -> twitter = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SocialLinks(facebook, googleOauth2, linkedin, twitter)
    }

    override fun toJson(writer: JsonWriter, value_: SocialLinks?) {
        // A null SocialLinks is rejected here; a caller that wants null output needs the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("facebook")
        stringAdapter.toJson(writer, value_.facebook)
        writer.name("google_oauth2")
        stringAdapter.toJson(writer, value_.google_oauth2)
        writer.name("linkedin")
        stringAdapter.toJson(writer, value_.linkedin)
        writer.name("twitter")
        stringAdapter.toJson(writer, value_.twitter)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SocialLinks)"
    }
}
