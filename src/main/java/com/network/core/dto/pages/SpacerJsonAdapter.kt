/*
 * Converts Spacer to and from JSON with keys id, background and visibility_time. Only id has a
 * default, a random UUID string, so only its presence is tracked in a bitmask. background and
 * visibility_time are nullable and become null when absent or null. When id is absent, the adapter
 * calls a reflected constructor that fills in the default and caches that constructor in
 * constructorRef.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpacerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Spacer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "background", "visibility_time")

    /**
     * This is a non-null String adapter because id can't be null; the other two adapters accept
     * null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val backgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(
            Background::class.java,
            emptySet(),
            "background",
        )

    private val visibilityTimeAdapter: JsonAdapter<ElementVisibleTimeFrame?> =
        moshi.adapter(
            ElementVisibleTimeFrame::class.java,
            emptySet(),
            "visibility_time",
        )

    /**
     * Volatile so that a constructor cached by one thread is visible to others; threads racing on
     * the first miss may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<Spacer>? = null

    override fun fromJson(reader: JsonReader): Spacer {
        var id: String? = null
        var background: Background? = null
        var visibilityTime: ElementVisibleTimeFrame? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null id throws instead of generating a UUID; only a missing id
                    // gets the default.
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "id",
                                "id",
                                reader,
                            )
                    // Clears bit 0: mask0 goes from -1 (0xffffffff) to -2 (0xfffffffe), marking id
                    // as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> background = backgroundAdapter.fromJson(reader)
                2 -> visibilityTime = visibilityTimeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"background":null} leaves mask0 at -1, so this branch is skipped and a fresh
        // UUID is made. Parsing the same JSON twice therefore gives two different ids.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters present, invoke constructor
            Spacer(
                id = id as String,
                background = background,
                visibility_time = visibilityTime,
            )
        } else {
            // Reflectively invoke constructor, as at least one parameter is missing
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: Spacer::class.java.getDeclaredConstructor(
                    String::class.java,
                    Background::class.java,
                    ElementVisibleTimeFrame::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The argument order must match the getDeclaredConstructor types above: the three
            // fields, then the mask, then a null marker.
            localConstructor.newInstance(
                id,
                background,
                visibilityTime,
                mask0,
                null, /* DefaultConstructorMarker */
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Spacer?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("background")
        backgroundAdapter.toJson(writer, value.background)
        writer.name("visibility_time")
        visibilityTimeAdapter.toJson(writer, value.visibility_time)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Spacer").append(')')
    }
}
