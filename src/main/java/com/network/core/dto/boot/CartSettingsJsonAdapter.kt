/*
 * Maps CartSettings to and from JSON. It reads link_to_app_page as a string and
 * show_delivery_instruction as a boolean into camelCase locals, which are then passed to the
 * snake_case constructor parameters. Absent keys yield null and unknown keys are skipped.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CartSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CartSettings>() {

    /**
     * Capacity 34 is 21 for the prefix, plus 12 for CartSettings, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CartSettings").append(')')
    }

    /**
     * Indexes 0 and 1 select the two branches in fromJson, so this order is fixed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("link_to_app_page", "show_delivery_instruction")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "link_to_app_page",
    )

    /**
     * The boxed Boolean type keeps JSON null legal. A string such as "true" is not converted and
     * makes reading fail.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "show_delivery_instruction",
    )

    override fun fromJson(reader: JsonReader): CartSettings {
        var linkToAppPage: String? = null
        var showDeliveryInstruction: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    linkToAppPage = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    showDeliveryInstruction = nullableBooleanAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CartSettings(
            link_to_app_page = linkToAppPage,
            show_delivery_instruction = showDeliveryInstruction,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CartSettings?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("link_to_app_page")
        // Keys are written under the property names as they stand, which match the names in
        // options, so the output reads back into an equal object.
        nullableStringAdapter.toJson(writer, value_.link_to_app_page)
        writer.name("show_delivery_instruction")
        nullableBooleanAdapter.toJson(writer, value_.show_delivery_instruction)
        writer.endObject()
    }
}
