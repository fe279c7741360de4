/*
 * Reads and writes JudgeMeReviewResponse as a JSON object with the keys product_external_id and
 * widget through Moshi. Both properties are nullable, so fromJson applies no presence or null
 * checks: a missing key and a JSON null both leave the property null. One String adapter handles
 * both values.
 */
package com.network.core.dto.review.judgeme

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JudgeMeReviewResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JudgeMeReviewResponse>() {
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "product_external_id",
            "widget",
        )

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "product_external_id",
        )

    /**
     * No mask or reflection is needed here, because both constructor arguments are always passed
     * explicitly, even when null.
     */
    override fun fromJson(reader: JsonReader): JudgeMeReviewResponse {
        var productExternalId: String? = null
        var widget: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    productExternalId = stringAdapter.fromJson(reader)
                }

                1 -> {
                    widget = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Keys other than the two in options are skipped, so extra fields in a
                    // response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JudgeMeReviewResponse(
            product_external_id = productExternalId,
            widget = widget,
        )
    }

    /**
     * Both keys are always named, in the same order as options, and a null response throws instead
     * of being written as JSON null.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: JudgeMeReviewResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_external_id")
        stringAdapter.toJson(writer, value_.product_external_id)
        writer.name("widget")
        stringAdapter.toJson(writer, value_.widget)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: 21 + 21 + 1.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(")
            append("JudgeMeReviewResponse")
            append(')')
        }
}
