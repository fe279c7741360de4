/*
 * Converts Translations to and from a JSON object through Moshi, mapping the snake_case keys to
 * camelCase properties, with one String adapter serving both. Unknown keys are skipped and absent
 * ones stay null. toJson writes both keys in the same order.
 */
package com.network.core.dto.review.stamped

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

public class TranslationsJsonAdapter(moshi: Moshi) : JsonAdapter<Translations>() {
    /**
     * selectName returns 0 for "label_shop_now" and 1 for "label_verified_buyer", the numbers the
     * when branches test.
     */
    val options: JsonReader.Options = JsonReader.Options.of("label_shop_now",
            "label_verified_buyer")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "label_shop_now")

    public override fun fromJson(reader: JsonReader): Translations {
        reader.beginObject()
        var labelShopNow: String? = null
        var labelVerifiedBuyer: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> labelShopNow = stringAdapter.fromJson(reader)
                1 -> labelVerifiedBuyer = stringAdapter.fromJson(reader)
                -1 -> {
                    // Discards an unknown key with its value before the loop checks for another
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left positioned after this object.
        reader.endObject()
        return Translations(
            labelShopNow = labelShopNow,
            labelVerifiedBuyer = labelVerifiedBuyer
        )
    }

    public override fun toJson(writer: JsonWriter, value: Translations?) {
        if (value == null) {
            // A null object is refused; the nullSafe wrapper is needed to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label_shop_now")
        stringAdapter.toJson(writer, value.labelShopNow)
        writer.name("label_verified_buyer")
        stringAdapter.toJson(writer, value.labelVerifiedBuyer)
        writer.endObject()
    }

    /**
     * 34 is the exact length: 21 for the prefix, 12 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Translations").append(')')
    }
}
