/*
 * Reads and writes YoptoReviewResponse as a JSON object with the keys response and status. Each
 * value is handed to the adapter moshi returns for Response or Status. Both adapters are looked up
 * once at construction, so nested parsing follows whatever adapters moshi holds for those types.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YoptoReviewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YoptoReviewResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response", "status")
  
    private val responseAdapter: JsonAdapter<Response?> = moshi.adapter(Response::class.java,
        emptySet(), "response")
  
    private val statusAdapter: JsonAdapter<Status?> = moshi.adapter(Status::class.java, emptySet(),
        "status")
  
    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): YoptoReviewResponse {
        var response: Response? = null
        var status: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is response and 1 is status, following the order given to options; any other
            // key returns -1 and is skipped along with its value, so an unknown field never fails
            // the parse.
            when (reader.selectName(options)) {
                0 -> response = responseAdapter.fromJson(reader)
                1 -> status = statusAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YoptoReviewResponse(
            response = response,
            status = status
        )
    }
  
    override fun toJson(writer: JsonWriter, value: YoptoReviewResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        responseAdapter.toJson(writer, value.response)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
  
    /**
     * The capacity 41 is the exact length of the label.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(YoptoReviewResponse)") }
}
