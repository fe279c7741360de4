/*
 * Converts DataX to and from a JSON object with nine known keys. String, boxed-integer and untyped
 * adapters are shared across fields, while details goes to the Details adapter, which accepts an
 * object of any shape. fromJson gathers the values into locals and constructs DataX after the
 * object closes. toJson passes the nine names to the writer in options order.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import installation.StringHelper

public class DataXJsonAdapter(moshi: Moshi) : JsonAdapter<DataX>() {
    /**
     * Positions here are the numeric branches in fromJson: created_at is 0 and updated_at is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created_at", "details", "device_id", "id", "merchant_id", "platform", "status", "token", "updated_at")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "created_at")

    /**
     * Moshi resolves this by type, so a nested details object is read by DetailsJsonAdapter and
     * its contents are dropped.
     */
    private val detailsAdapter: JsonAdapter<Details?> =
        moshi.adapter<Details?>(Details::class.java, emptySet(), "details")

    /**
     * Shared by id and merchant_id. The boxed type lets JSON null through, and a quoted number
     * such as "12" is still parsed as 12.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    /**
     * platform keeps whatever JSON shape arrives; writing it back relies on Moshi finding an
     * adapter for the runtime value stored there.
     */
    private val platformAdapter: JsonAdapter<Any?> =
        moshi.adapter<Any?>(Any::class.java, emptySet(), "platform")

    override fun toString(): String = StringHelper.build(27, "GeneratedJsonAdapter(DataX)", "toString(...)")

    override fun fromJson(reader: JsonReader): DataX {
        var createdAt: String? = null
        var details: Details? = null
        var deviceId: String? = null
        var id: Int? = null
        var merchantId: Int? = null
        var platform: Any? = null
        var status: String? = null
        var token: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        // Duplicate keys keep the last value; unknown keys fall to the -1 branch below.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> createdAt = this.stringAdapter.fromJson(reader)
                1 -> details = this.detailsAdapter.fromJson(reader)
                2 -> deviceId = this.stringAdapter.fromJson(reader)
                3 -> id = this.integerAdapter.fromJson(reader)
                4 -> merchantId = this.integerAdapter.fromJson(reader)
                5 -> platform = this.platformAdapter.fromJson(reader)
                6 -> status = this.stringAdapter.fromJson(reader)
                7 -> token = this.stringAdapter.fromJson(reader)
                8 -> updatedAt = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return DataX(
            createdAt,
            details,
            deviceId,
            id,
            merchantId,
            platform,
            status,
            token,
            updatedAt
        )
    }

    override fun toJson(writer: JsonWriter, value: DataX?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("created_at")
        this.stringAdapter.toJson(writer, value.created_at)
        writer.name("details")
        this.detailsAdapter.toJson(writer, value.details)
        writer.name("device_id")
        this.stringAdapter.toJson(writer, value.device_id)
        writer.name("id")
        this.integerAdapter.toJson(writer, value.id)
        writer.name("merchant_id")
        this.integerAdapter.toJson(writer, value.merchant_id)
        writer.name("platform")
        this.platformAdapter.toJson(writer, value.platform)
        writer.name("status")
        this.stringAdapter.toJson(writer, value.status)
        writer.name("token")
        this.stringAdapter.toJson(writer, value.token)
        writer.name("updated_at")
        this.stringAdapter.toJson(writer, value.updated_at)
        writer.endObject()
    }
}
