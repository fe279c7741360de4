package com.network.core.dto.abandonedCart

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

import java.lang.reflect.Constructor

import kotlin.jvm.internal.DefaultConstructorMarker

class AbandonedCartRequestJsonAdapter(
    moshi: b0_2
) : o_2<AbandonedCartRequest>() {
    private val options: t_2.a_2 = t_2.a_2.a("fcm_token",
        "device_id", "notification_type", "state")

    private val stringAdapter: o_2<String?> = moshi.b(String::class.java,
        emptySet(), "fcm_token")

    @Volatile
    private var constructorRef: Constructor<AbandonedCartRequest>? = null

    override fun a(reader: t_2): AbandonedCartRequest {
        var fcmToken: String? = null
        var deviceId: String? = null
        var notificationType: String? = null
        var state: String? = null

        reader.g()
        // Bit 2 (value 4) tracks notificationType, the only parameter with a default. While it
        // stays set, the default is used.
        var mask = -1
        while (reader.p()) {
            when (reader.T(options)) {
                0 -> fcmToken = stringAdapter.a(reader)
                1 -> deviceId = stringAdapter.a(reader)
                2 -> {
                    notificationType = stringAdapter.a(reader)
                    // The bit is cleared even for a JSON null, so a received null is kept rather
                    // than replaced by "abandoned_cart".
                    mask = mask and 4.inv()
                }
                3 -> state = stringAdapter.a(reader)
                -1 -> {
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()

        // -1 with bit 2 cleared is -5. That means every defaulted argument was read, and the plain
        // constructor is enough.
        return if (mask == -5) {
            AbandonedCartRequest(fcmToken, deviceId, notificationType, state)
        } else {
            // Otherwise the synthetic default-argument constructor takes the mask plus a marker. A
            // race between threads only repeats the lookup.
            val constructor = constructorRef
                ?: AbandonedCartRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .also { constructorRef = it }

            constructor.newInstance(fcmToken, deviceId, notificationType, state, mask, null)
        }
    }

    override fun c(writer: y_2, value: AbandonedCartRequest?) {
        // A null value is rejected here rather than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.w("fcm_token")
        stringAdapter.c(writer, value.fcmToken)
        writer.w("device_id")
        stringAdapter.c(writer, value.deviceId)
        writer.w("notification_type")
        stringAdapter.c(writer, value.notificationType)
        writer.w("state")
        stringAdapter.c(writer, value.state)
        writer.m()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AbandonedCartRequest)"
    }
}
