/*
 * Reads and writes AbandonedCartRequest as a JSON object with four keys, using one nullable String
 * adapter for every field. fromJson gathers values in locals and uses a bit mask to record whether
 * notification_type appeared. If it did, the primary constructor is called directly. Otherwise the
 * Kotlin default-argument constructor is looked up by reflection, cached and invoked, so the
 * "abandoned_cart" default applies. toJson always writes all four keys in a fixed order.
 */
package com.network.core.dto.abandonedCart

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

class AbandonedCartRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AbandonedCartRequest>() {
    /**
     * The indices 0 to 3 here must line up with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fcm_token",
        "device_id", "notification_type", "state")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "fcm_token")

    @Volatile
    private var constructorRef: Constructor<AbandonedCartRequest>? = null

    override fun fromJson(reader: JsonReader): AbandonedCartRequest {
        var fcmToken: String? = null
        var deviceId: String? = null
        var notificationType: String? = null
        var state: String? = null

        reader.beginObject()
        // All bits start set. Bit value 4 stands for the third parameter, notificationType, and is
        // cleared once that key is read. The other parameters have no default, so their bits are
        // never touched.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fcmToken = stringAdapter.fromJson(reader)
                1 -> deviceId = stringAdapter.fromJson(reader)
                2 -> {
                    notificationType = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> state = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -5 is -1 with bit 4 cleared. For example, {"notification_type":null} gives -5 and a null
        // notificationType, while {"fcm_token":"a"} keeps -1, so the default constructor fills in
        // "abandoned_cart".
        return if (mask == -5) {
            AbandonedCartRequest(fcmToken, deviceId, notificationType, state)
        } else {
            // The synthetic constructor takes the four Strings, then the Int mask, then a
            // DefaultConstructorMarker parameter that Kotlin adds for default arguments.
            val constructor = constructorRef
                ?: AbandonedCartRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .also { constructorRef = it }

            // Set bits in the mask tell the constructor to replace the passed value with its
            // default. The marker argument is always null.
            constructor.newInstance(fcmToken, deviceId, notificationType, state, mask, null)
        }
    }

    /**
     * A null value is rejected here; to write nulls, callers wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AbandonedCartRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fcm_token")
        // A null field goes to the writer as JSON null, and the writer drops it along with its
        // name unless serializeNulls is enabled.
        stringAdapter.toJson(writer, value.fcmToken)
        writer.name("device_id")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("notification_type")
        stringAdapter.toJson(writer, value.notificationType)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AbandonedCartRequest)"
    }
}
