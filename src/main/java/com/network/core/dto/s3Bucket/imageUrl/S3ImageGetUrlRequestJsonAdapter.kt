/*
 * Reads and writes S3ImageGetUrlRequest as a JSON object whose only key is "ephemeral_upload_id".
 * Reading loops over the object's names, stores the value when the name matches, and skips any
 * other name together with its value. If the key is missing or null, the id stays null, so no
 * field is required. Writing emits the same snake_case key.
 */
package com.network.core.dto.s3Bucket.imageUrl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class S3ImageGetUrlRequestJsonAdapter(moshi: Moshi) : JsonAdapter<S3ImageGetUrlRequest>() {

  private val options: JsonReader.Options = JsonReader.Options.of("ephemeral_upload_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ephemeral_upload_id")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(S3ImageGetUrlRequest)")
  }

  override fun fromJson(reader: JsonReader): S3ImageGetUrlRequest {
    var ephemeralUploadIdNonNull: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is "ephemeral_upload_id", the sole entry in options.
        0 -> ephemeralUploadIdNonNull = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return S3ImageGetUrlRequest(
        ephemeral_upload_id = ephemeralUploadIdNonNull
    )
  }

  override fun toJson(writer: JsonWriter, value: S3ImageGetUrlRequest?) {
    if (value == null) {
      // Writing a null request fails; callers that need null output wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ephemeral_upload_id")
    stringAdapter.toJson(writer, value.ephemeral_upload_id)
    writer.endObject()
  }
}
