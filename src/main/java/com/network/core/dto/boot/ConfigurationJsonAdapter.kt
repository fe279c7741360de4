/*
 * Converts Configuration to and from JSON through three delegate adapters that Moshi provides when
 * this adapter is built: one for Long, one for String shared by three fields, and one for Data2.
 * fromJson fills locals by key position and builds the object once the JSON object closes. toJson
 * writes all five keys in options order.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigurationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configuration>() {

    /**
     * 35 is 21 prefix characters plus 13 for Configuration plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Configuration").append(')')
    }

    /**
     * The when branches in fromJson use these positions, from 0 for id up to 4 for updated_at.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "data", "created_at", "updated_at")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id",
    )

    /**
     * This adapter is shared by name, created_at and updated_at. The name argument is used for
     * error messages and does not tie the adapter to that field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * If Moshi cannot produce an adapter for Data2, the exception surfaces here while this adapter
     * is being constructed, not on the first parse.
     */
    private val nullableData2Adapter: JsonAdapter<Data2?> = moshi.adapter(
        Data2::class.java,
        emptySet(),
        "data",
    )

    override fun fromJson(reader: JsonReader): Configuration {
        var id: Long? = null
        var name: String? = null
        var `data`: Data2? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    `data` = nullableData2Adapter.fromJson(reader)
                }

                // created_at and updated_at are kept as the raw JSON text. No date parsing or
                // validation happens here.
                3 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Configuration(
            id = id,
            name = name,
            `data` = `data`,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Configuration?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("data")
        nullableData2Adapter.toJson(writer, value_.`data`)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
