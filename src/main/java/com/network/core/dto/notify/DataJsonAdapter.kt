/*
 * Maps a notification Data object to and from JSON with twelve known keys. Three shared adapters
 * cover every field: one for strings, one for boxed integers and an untyped one for image, so
 * fields are decoded by type rather than each having its own adapter. fromJson collects the values
 * into locals and builds Data once the object closes. toJson passes all twelve names to the writer
 * in options order.
 */
package com.network.core.dto.notify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import installation.StringHelper

public class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * Option indices 0 to 11 are the when branches in fromJson, so inserting or moving a key here
     * means renumbering them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("body", "channel", "conversation_ratio", "created_at", "deeplink", "id", "image", "notification_type_id", "opened_notification_count", "status", "title", "total_notification_count")

    /**
     * The name body only labels this adapter; the same instance decodes body, channel,
     * conversation_ratio, created_at, deeplink, status and title. It accepts JSON numbers too, so
     * a conversation_ratio of 0.5 arrives as the string "0.5".
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "body")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Any gives Moshi's object adapter, so an image comes back as null, a String, Double, Boolean,
     * List or Map; a numeric 7 becomes 7.0.
     */
    private val imageAdapter: JsonAdapter<Any?> =
        moshi.adapter<Any?>(Any::class.java, emptySet(), "image")

    override fun toString(): String = StringHelper.build(26, "GeneratedJsonAdapter(Data)", "toString(...)")

    override fun fromJson(reader: JsonReader): Data {
        var body: String? = null
        var channel: String? = null
        var conversationRatio: String? = null
        var createdAt: String? = null
        var deeplink: String? = null
        var id: Int? = null
        var image: Any? = null
        var notificationTypeId: Int? = null
        var openedNotificationCount: Int? = null
        var status: String? = null
        var title: String? = null
        var totalNotificationCount: Int? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, and a missing key leaves its local null.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> body = this.stringAdapter.fromJson(reader)
                1 -> channel = this.stringAdapter.fromJson(reader)
                2 -> conversationRatio = this.stringAdapter.fromJson(reader)
                3 -> createdAt = this.stringAdapter.fromJson(reader)
                4 -> deeplink = this.stringAdapter.fromJson(reader)
                5 -> id = this.integerAdapter.fromJson(reader)
                6 -> image = this.imageAdapter.fromJson(reader)
                7 -> notificationTypeId = this.integerAdapter.fromJson(reader)
                8 -> openedNotificationCount = this.integerAdapter.fromJson(reader)
                9 -> status = this.stringAdapter.fromJson(reader)
                10 -> title = this.stringAdapter.fromJson(reader)
                11 -> totalNotificationCount = this.integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> Unit
            }
        }
        reader.endObject()
        return Data(
            body,
            channel,
            conversationRatio,
            createdAt,
            deeplink,
            id,
            image,
            notificationTypeId,
            openedNotificationCount,
            status,
            title,
            totalNotificationCount
        )
    }

    /**
     * Null properties are still passed to the field adapters; whether their names appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Data?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("body")
        this.stringAdapter.toJson(writer, value.body)
        writer.name("channel")
        this.stringAdapter.toJson(writer, value.channel)
        writer.name("conversation_ratio")
        this.stringAdapter.toJson(writer, value.conversation_ratio)
        writer.name("created_at")
        this.stringAdapter.toJson(writer, value.created_at)
        writer.name("deeplink")
        this.stringAdapter.toJson(writer, value.deeplink)
        writer.name("id")
        this.integerAdapter.toJson(writer, value.id)
        writer.name("image")
        this.imageAdapter.toJson(writer, value.image)
        writer.name("notification_type_id")
        this.integerAdapter.toJson(writer, value.notification_type_id)
        writer.name("opened_notification_count")
        this.integerAdapter.toJson(writer, value.opened_notification_count)
        writer.name("status")
        this.stringAdapter.toJson(writer, value.status)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("total_notification_count")
        this.integerAdapter.toJson(writer, value.total_notification_count)
        writer.endObject()
    }
}
