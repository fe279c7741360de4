/*
 * Reads and writes AuthResponse as a JSON object through Moshi's streaming API. Both fields go
 * through a single nullable string adapter. Keys outside the name table are skipped, and absent
 * keys leave their field null.
 */
package com.network.core.dto.review.yotpo.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_token", "token_type")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "access_token")

    override fun fromJson(reader: JsonReader): AuthResponse {
        reader.beginObject()
        var accessToken: String? = null
        var tokenType: String? = null
        while (reader.hasNext()) {
            // Index 0 is access_token and 1 is token_type. If a key repeats, the later value wins,
            // because each match overwrites the local variable.
            when (reader.selectName(options)) {
                0 -> accessToken = stringAdapter.fromJson(reader)
                1 -> tokenType = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthResponse(
            accessToken,
            tokenType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
        // This adapter accepts only non-null values, so a top-level null must be handled by a
        // wrapper before it reaches here.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, value_.tokenType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthResponse)"
}
