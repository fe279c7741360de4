/*
 * Converts VoteResponse to and from JSON with the keys data, message and status. The data value is
 * a nested object handed to the Data adapter that Moshi provides, while message and status go to
 * the string and boxed integer adapters. fromJson collects the three values across the key loop
 * and builds the response once the object ends.
 */
package com.network.core.dto.review.growave.vote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class VoteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VoteResponse>() {
    private val options: Options = Options.of("data", "message", "status")
    /**
     * Moshi looks up the adapter for Data, so the nested object is parsed by that adapter and not
     * here.
     */
    private val dataAdapter = moshi.adapter<Data?>(Data::class.java, emptySet(), "data")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")
    private val integerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "status")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): VoteResponse {
        reader.beginObject()
        var `data`: Data? = null
        var message: String? = null
        var status: Int? = null
        // Keys can come in any order; missing ones stay null, and unknown ones, say "errors", are
        // skipped.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> `data` = dataAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                2 -> status = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject has to follow the loop so that the reader sits past this object's closing
        // brace for any enclosing parse.
        reader.endObject()
        return VoteResponse(
            `data` = `data`,
            message = message,
            status = status
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: VoteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.`data`)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("status")
        integerAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("VoteResponse").append(')')
    }
}
