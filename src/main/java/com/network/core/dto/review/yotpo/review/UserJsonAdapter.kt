/*
 * Converts between a review user's JSON object and User. fromJson reads the object once, matching
 * each key to its index in options and parsing the value with the adapter for that field's type.
 * Each value is held in a local until endObject, and then User is built. toJson writes the five
 * keys back in a fixed order. The three adapters are fetched from moshi once and shared by both
 * directions.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {
    /**
     * The position of each name here is the index that selectName returns and the when branches
     * test, so reordering or inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("display_name",
        "is_social_connected", "social_image", "user_id", "user_type")
  
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "display_name")
  
    /**
     * Asks for the boxed Integer so that a JSON null reads as null; user_id reuses this adapter.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "is_social_connected")
  
    /**
     * Reads any JSON under social_image as plain values, such as objects as maps and numbers as
     * Double.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
        emptySet(), "social_image")
  
    override fun fromJson(reader: JsonReader): User {
        // A missing key leaves its local null, and a repeated key keeps its last value; for
        // example, {"user_id": 7, "extra": 1} sets userId to 7, skips extra and leaves the rest
        // null.
        var displayName: String? = null
        var isSocialConnected: Int? = null
        var socialImage: Any? = null
        var userId: Int? = null
        var userType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> displayName = stringAdapter.fromJson(reader)
                1 -> isSocialConnected = intAdapter.fromJson(reader)
                2 -> socialImage = nullableAnyAdapter.fromJson(reader)
                3 -> userId = intAdapter.fromJson(reader)
                4 -> userType = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return User(
            display_name = displayName,
            is_social_connected = isSocialConnected,
            social_image = socialImage,
            user_id = userId,
            user_type = userType
        )
    }
  
    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.display_name)
        writer.name("is_social_connected")
        intAdapter.toJson(writer, value_.is_social_connected)
        writer.name("social_image")
        nullableAnyAdapter.toJson(writer, value_.social_image)
        writer.name("user_id")
        intAdapter.toJson(writer, value_.user_id)
        writer.name("user_type")
        stringAdapter.toJson(writer, value_.user_type)
        writer.endObject()
    }
  
    override fun toString(): String = buildString(26) { append("GeneratedJsonAdapter(User)") }
}
