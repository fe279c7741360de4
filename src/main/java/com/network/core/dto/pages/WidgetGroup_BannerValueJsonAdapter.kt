/*
 * Reads and writes the banner widget wrapper as a JSON object with value and type keys, using a
 * nullable Banner adapter and a WidgetType adapter. fromJson collects both keys in any order and
 * builds BannerValue from the payload. It then replaces the type only if the input supplied one,
 * so an absent type keeps banner. reference_id is neither read nor written, so each decoded object
 * receives a fresh random id.
 */
package com.network.core.dto.pages

import app.widget.model.WidgetType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class WidgetGroup_BannerValueJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetGroup.BannerValue>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value", "type")
    private val valueAdapter: JsonAdapter<Banner?> = moshi.adapter(Banner::class.java, emptySet(), "value")
    private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): WidgetGroup.BannerValue {
        reader.beginObject()
        var value: Banner? = null
        var type: WidgetType? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = valueAdapter.fromJson(reader)
                // A type key holding JSON null fails with a JsonDataException instead of keeping
                // the default.
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor sets type to banner; apply overrides it afterwards because type is not a
        // constructor parameter of BannerValue.
        return WidgetGroup.BannerValue(value).apply {
            this.type = type ?: this.type
        }
    }

    override fun toJson(writer: JsonWriter, value_: WidgetGroup.BannerValue?) {
        // A null wrapper is rejected; nullSafe must wrap this adapter to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

override fun toString(): String = StringHelper.build(45,"GeneratedJsonAdapter(WidgetGroup.BannerValue)",
            "toString(...)" )
}
