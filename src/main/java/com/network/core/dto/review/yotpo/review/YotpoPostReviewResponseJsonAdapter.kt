/*
 * Turns the JSON reply to a review post into YotpoPostReviewResponse and back. Two adapters from
 * moshi cover the fields: a boxed Int for code and one String adapter for the other three.
 * fromJson gathers values by option index and builds the object once the closing brace is
 * consumed. toJson writes all four keys in declaration order.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YotpoPostReviewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YotpoPostReviewResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code",
        "creation_request_id", "image_upload_token", "message")
  
    /**
     * Int::class.javaObjectType asks for Integer rather than int, so a JSON null code reads as
     * null, while a fractional or out-of-range number makes the read fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "code")
  
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "creation_request_id")
  
    override fun fromJson(reader: JsonReader): YotpoPostReviewResponse {
        var code: Int? = null
        var creationRequestId: String? = null
        var imageUploadToken: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"code":200,"message":"ok","x":[1]} sets code to 200 and message to
            // "ok", skips x with its whole array, and leaves both ids null.
            when (reader.selectName(options)) {
                0 -> code = nullableIntAdapter.fromJson(reader)
                1 -> creationRequestId = nullableStringAdapter.fromJson(reader)
                2 -> imageUploadToken = nullableStringAdapter.fromJson(reader)
                3 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YotpoPostReviewResponse(
            code = code,
            creation_request_id = creationRequestId,
            image_upload_token = imageUploadToken,
            message = message
        )
    }
  
    override fun toJson(writer: JsonWriter, value_: YotpoPostReviewResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null field still appears depends on the writer's serializeNulls setting; when
        // it is off, the name and the null are dropped together.
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("creation_request_id")
        nullableStringAdapter.toJson(writer, value_.creation_request_id)
        writer.name("image_upload_token")
        nullableStringAdapter.toJson(writer, value_.image_upload_token)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
  
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(YotpoPostReviewResponse)") }
}
