/*
 * Converts CountDownTimer to and from JSON with the keys id, visibility_time, action, textColor,
 * background, subtitle and title. Nested time-frame and background values are handed to the
 * adapters Moshi supplies for those types. Only id has a default in the model, so mask0 tracks
 * just that one bit, and every other missing key simply stays null. fromJson uses the direct
 * constructor when id was read and a cached reflective defaults constructor when it was not.
 * toJson writes all seven keys including id, so reading its output back keeps the same id.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class CountDownTimerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CountDownTimer>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "visibility_time",
            "action",
            "textColor",
            "background",
            "subtitle",
            "title",
        )

    /**
     * Used only for id, whose value must not be null; the other strings go through
     * nullableStringAdapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val timeFrameAdapter: JsonAdapter<ElementVisibleTimeFrame?> =
        moshi.adapter(
            ElementVisibleTimeFrame::class.java,
            emptySet(),
            "visibility_time",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "action",
        )

    private val backgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(
            Background::class.java,
            emptySet(),
            "background",
        )

    /**
     * Looked up on the first object that arrives without an id, and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<CountDownTimer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CountDownTimer)"

    override fun fromJson(reader: JsonReader): CountDownTimer {
        var id: String? = null
        var visibilityTime: ElementVisibleTimeFrame? = null
        var action: String? = null
        var textColor: String? = null
        var background: Background? = null
        var subtitle: String? = null
        var title: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id is rejected with the exception that Util.unexpectedNull
                    // builds, naming id and the reader position, rather than falling back to a
                    // random id.
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // These keys have no default in the model, so they leave mask0 unchanged, and any
                // absent key keeps the null it was given above.
                1 -> visibilityTime = timeFrameAdapter.fromJson(reader)

                2 -> action = nullableStringAdapter.fromJson(reader)

                3 -> textColor = nullableStringAdapter.fromJson(reader)

                4 -> background = backgroundAdapter.fromJson(reader)

                5 -> subtitle = nullableStringAdapter.fromJson(reader)

                6 -> title = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is true only when id was read; otherwise mask0 is still -1. The id!! holds because
        // the id branch either assigns a non-null string or throws.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            CountDownTimer(
                id = id!!,
                visibility_time = visibilityTime,
                action = action,
                textColor = textColor,
                background = background,
                subtitle = subtitle,
                title = title,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CountDownTimer> =
                this.constructorRef ?: CountDownTimer::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        ElementVisibleTimeFrame::class.java,
                        String::class.java,
                        String::class.java,
                        Background::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java,
                    ).also { this.constructorRef = it }
            // With bit 0 still set, the defaults constructor ignores the null id passed here and
            // generates a fresh random UUID string, so two parses of the same JSON without an id
            // give different ids.
            localConstructor.newInstance(
                id,
                visibilityTime,
                action,
                textColor,
                background,
                subtitle,
                title,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: CountDownTimer?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        // The key stays visibility_time, matching the constructor parameter rather than the
        // visibilityTime getter.
        writer.name("visibility_time")
        timeFrameAdapter.toJson(writer, value.visibility_time)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value.textColor)
        writer.name("background")
        backgroundAdapter.toJson(writer, value.background)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
