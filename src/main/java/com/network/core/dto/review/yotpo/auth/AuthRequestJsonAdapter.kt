/*
 * Converts AuthRequest to and from a JSON object with Moshi's streaming reader and writer. Reading
 * matches each key against a fixed name table and sends known values through one shared nullable
 * string adapter. Writing emits the three keys in one fixed order.
 */
package com.network.core.dto.review.yotpo.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthRequest>() {
    /**
     * The position of each name here is the number selectName returns in fromJson: client_id is 0,
     * client_secret 1 and grant_type 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("client_id", "client_secret", "grant_type")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "client_id")

    override fun fromJson(reader: JsonReader): AuthRequest {
        reader.beginObject()
        var clientId: String? = null
        var clientSecret: String? = null
        var grantType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientId = stringAdapter.fromJson(reader)
                1 -> clientSecret = stringAdapter.fromJson(reader)
                2 -> grantType = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key such as "scope" yields -1, and skipping both its name and its
                    // value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthRequest(
            clientId,
            clientSecret,
            grantType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Whether a null property shows up as JSON null or is dropped depends on the writer's
        // serializeNulls setting.
        writer.name("client_id")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("client_secret")
        stringAdapter.toJson(writer, value_.clientSecret)
        writer.name("grant_type")
        stringAdapter.toJson(writer, value_.grantType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AuthRequest)"
}
