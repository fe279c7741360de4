/*
 * Converts GrowavePostReviewRequest to and from JSON, mapping each constructor parameter to a key
 * of the same name. The six string fields share one nullable String adapter. images and
 * attachments each get their own List<String> adapter, so only attachments rejects null. fromJson
 * collects values into locals and checks that attachments arrived before it builds the object.
 * toJson writes all eight keys in declaration order.
 */
package com.network.core.dto.review.growave.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GrowavePostReviewRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrowavePostReviewRequest>() {

    /**
     * Each key's position is the index matched in fromJson, so adding or reordering a key means
     * renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("body",
        "email",
        "name",
        "product_id",
        "rate",
        "title",
        "images",
        "attachments")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "body")

    /**
     * This adapter and the next ask Moshi for the same List<String> type; what separates them is
     * that only attachments is checked for null in fromJson.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "images")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "attachments")

    override fun fromJson(reader: JsonReader): GrowavePostReviewRequest {
        var body: String? = null
        var email: String? = null
        var name: String? = null
        var productId: String? = null
        var rate: String? = null
        var title: String? = null
        var images: List<String>? = null
        // attachments starts as null even though the field is non-null, so that a missing key can
        // be detected after the loop.
        var attachments: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> body = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> productId = nullableStringAdapter.fromJson(reader)
                4 -> rate = nullableStringAdapter.fromJson(reader)
                5 -> title = nullableStringAdapter.fromJson(reader)
                6 -> images = nullableListOfStringAdapter.fromJson(reader)
                // An explicit null such as {"attachments":null} fails here at once, with the key
                // and the reader's position in the error.
                7 -> attachments = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("attachments",
                    "attachments", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input never stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input without the attachments key, such as {"body":"x"}, fails with missingProperty only
        // after the whole object is consumed; a missing images key simply stays null.
        return GrowavePostReviewRequest(
            body = body,
            email = email,
            name = name,
            product_id = productId,
            rate = rate,
            title = title,
            images = images,
            attachments = attachments ?: throw Util.missingProperty("attachments", "attachments", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GrowavePostReviewRequest?) {
        // A null request cannot be written directly; it needs the nullSafe wrapper the message
        // names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        nullableStringAdapter.toJson(writer, value.body)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value.product_id)
        writer.name("rate")
        nullableStringAdapter.toJson(writer, value.rate)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("images")
        // A null images list goes through the nullable adapter, and whether its key then appears
        // depends on the writer's serializeNulls setting.
        nullableListOfStringAdapter.toJson(writer, value.images)
        writer.name("attachments")
        listOfStringAdapter.toJson(writer, value.attachments)
        writer.endObject()
    }

    /**
     * 46 is the exact built length: 21 for the prefix, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GrowavePostReviewRequest").append(')')
    }
}
