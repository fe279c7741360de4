/*
 * Converts KiwiSizeResponse to and from a JSON object whose only recognised key is sizings.
 * fromJson walks the object once and hands the sizings array to a list adapter, which decodes each
 * element with the Sizing adapter. Every other key is skipped. toJson writes the single key back.
 */
package com.network.core.dto.kiwi

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import installation.StringHelper

public class KiwiSizeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<KiwiSizeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sizings")

    /**
     * Built from List<Sizing> as a parameterized type so that Moshi picks its collection adapter.
     * An absent key or a JSON null leaves sizings null, not an empty list.
     */
    private val sizingsAdapter: JsonAdapter<List<Sizing>?> =
        moshi.adapter<List<Sizing>?>(
            Types.newParameterizedType(List::class.java, Sizing::class.java), emptySet(), "sizings"
        )

    override fun toString(): String = StringHelper.build(38, "GeneratedJsonAdapter(KiwiSizeResponse)", "toString(...)")

    override fun fromJson(reader: JsonReader): KiwiSizeResponse {
        var sizings: List<Sizing>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> sizings = this.sizingsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return KiwiSizeResponse(sizings)
    }

    override fun toJson(writer: JsonWriter, value: KiwiSizeResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("sizings")
        this.sizingsAdapter.toJson(writer, value.sizings)
        writer.endObject()
    }
}
