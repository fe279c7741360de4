/*
 * Converts GrowaveAuthResponse to and from a JSON object for Moshi. The name table and the two
 * delegate adapters are built once in the constructor and shared by every call. fromJson matches
 * each key against the table, hands its value to the string or integer delegate, then builds the
 * response. toJson writes the four keys in a fixed order.
 */
package com.network.core.dto.review.growave.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GrowaveAuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GrowaveAuthResponse>() {
    /**
     * A key's position here is the number selectName returns for it, so the when branches in
     * fromJson must be renumbered if entries move.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "expires_in",
        "scope",
        "token_type",
    )

    val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "access_token",
    )

    /**
     * Boxed Integer type, so expires_in can decode a JSON null to null.
     */
    val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(),
        "expires_in",
    )

    public override fun fromJson(reader: JsonReader): GrowaveAuthResponse {
        reader.beginObject()
        var expiresIn: Int? = null
        var accessToken: String? = null
        var scope: String? = null
        var tokenType: String? = null
        // Keys may come in any order; an absent key leaves its field null and a repeated one keeps
        // the last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> accessToken = stringAdapter.fromJson(reader)
                1 -> expiresIn = integerAdapter.fromJson(reader)
                2 -> scope = stringAdapter.fromJson(reader)
                3 -> tokenType = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GrowaveAuthResponse(
            expires_in = expiresIn,
            access_token = accessToken,
            scope = scope,
            token_type = tokenType,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GrowaveAuthResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.access_token)
        writer.name("expires_in")
        integerAdapter.toJson(writer, value_.expires_in)
        writer.name("scope")
        stringAdapter.toJson(writer, value_.scope)
        writer.name("token_type")
        stringAdapter.toJson(writer, value_.token_type)
        writer.endObject()
    }

    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GrowaveAuthResponse").append(')')
    }
}
