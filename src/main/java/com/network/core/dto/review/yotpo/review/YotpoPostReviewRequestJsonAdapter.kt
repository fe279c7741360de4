/*
 * Maps YotpoPostReviewRequest to and from a flat JSON object with eight string keys. One nullable
 * String adapter from moshi serves every field. fromJson collects values in locals by option index
 * and constructs the request after endObject. toJson emits the keys in the order the constructor
 * declares them. Adding a field takes a name in options, a when branch with the matching index, a
 * local, a constructor argument and a name/toJson pair.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class YotpoPostReviewRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YotpoPostReviewRequest>() {
    /**
     * Positions 0 to 7 are what selectName returns and what the when branches test; for example,
     * "review_score" is at 5, so its value lands in reviewScore.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appkey",
        "display_name", "email", "product_title", "review_content", "review_score", "review_title",
        "sku")
  
    /**
     * The "appkey" argument only labels the lookup, and this one adapter reads and writes all
     * eight fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "appkey")
  
    override fun fromJson(reader: JsonReader): YotpoPostReviewRequest {
        var appkey: String? = null
        var displayName: String? = null
        var email: String? = null
        var productTitle: String? = null
        var reviewContent: String? = null
        var reviewScore: String? = null
        var reviewTitle: String? = null
        var sku: String? = null
        reader.beginObject()
        // hasNext turns false at the closing brace, which endObject then consumes; if a key is
        // repeated, its later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> appkey = nullableStringAdapter.fromJson(reader)
                1 -> displayName = nullableStringAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> productTitle = nullableStringAdapter.fromJson(reader)
                4 -> reviewContent = nullableStringAdapter.fromJson(reader)
                5 -> reviewScore = nullableStringAdapter.fromJson(reader)
                6 -> reviewTitle = nullableStringAdapter.fromJson(reader)
                7 -> sku = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YotpoPostReviewRequest(
            appkey = appkey,
            display_name = displayName,
            email = email,
            product_title = productTitle,
            review_content = reviewContent,
            review_score = reviewScore,
            review_title = reviewTitle,
            sku = sku
        )
    }
  
    override fun toJson(writer: JsonWriter, value_: YotpoPostReviewRequest?) {
        // Null input fails here instead of being written as a JSON null; a caller that needs a
        // null written has to wrap the adapter as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appkey")
        nullableStringAdapter.toJson(writer, value_.appkey)
        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value_.display_name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("product_title")
        nullableStringAdapter.toJson(writer, value_.product_title)
        writer.name("review_content")
        nullableStringAdapter.toJson(writer, value_.review_content)
        writer.name("review_score")
        nullableStringAdapter.toJson(writer, value_.review_score)
        writer.name("review_title")
        nullableStringAdapter.toJson(writer, value_.review_title)
        writer.name("sku")
        nullableStringAdapter.toJson(writer, value_.sku)
        writer.endObject()
    }
  
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(YotpoPostReviewRequest)") }
}
