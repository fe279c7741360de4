/*
 * Reads a JSON object by consuming and discarding every key and value, then returns a new empty
 * GroupingData. Writing always produces an empty object {}. Any data in the input is therefore
 * lost on a round trip.
 */
package com.network.core.dto.review.yotpo.review

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GroupingDataJsonAdapter(moshi: Moshi) : JsonAdapter<GroupingData>() {
    /**
     * With an empty name table, selectName returns -1 for every key, so each entry is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): GroupingData {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject succeeds because the loop has consumed every entry.
        reader.endObject()
        return GroupingData(
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupingData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // The output is always {}, whatever was read in.
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GroupingData)"
}
