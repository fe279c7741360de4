/*
 * Converts Strip objects to and from JSON objects with six keys. Each field is handed to a Moshi
 * adapter that is built once in the constructor. fromJson reads keys in any order and records in a
 * bit mask which parameters with defaults were supplied. It then calls the Strip constructor
 * directly, or, when some were missing, a reflected synthetic constructor that fills in Kotlin
 * defaults. toJson writes all six keys in a fixed order, and null fields are passed to their
 * adapters as they are.
 */
package com.network.core.dto.pages

import app.widget.model.Alignment
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import java.lang.reflect.Constructor

class StripJsonAdapter(moshi: Moshi) : JsonAdapter<Strip>() {
    /**
     * The position of each name in this list is the number selectName returns, and the when
     * branches in fromJson match on those numbers, so reordering the names here means reordering
     * the branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "text", "textColor", "background", "visibility_time", "text_alignment")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Also used for textColor, since both are nullable strings.
     */
    private val textAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    private val backgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(Background::class.java, emptySet(), "background")

    private val visibilityTimeAdapter: JsonAdapter<ElementVisibleTimeFrame?> =
        moshi.adapter(ElementVisibleTimeFrame::class.java, emptySet(), "visibility_time")

    private val textAlignmentAdapter: JsonAdapter<Alignment?> =
        moshi.adapter(Alignment::class.java, emptySet(), "text_alignment")

    /**
     * Holds the reflected synthetic constructor after its first lookup, so later partial objects
     * skip reflection; Volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<Strip>? = null

    override fun fromJson(reader: JsonReader): Strip {
        var id: String? = null
        var text: String? = null
        var textColor: String? = null
        var background: Background? = null
        var visibilityTime: ElementVisibleTimeFrame? = null
        var textAlignment: Alignment? = null

        // All bits start set, and a set bit tells the synthetic constructor to use that
        // parameter's default. Only id (bit 0) and text_alignment (bit 5) clear bits here.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An id that is present but null throws a JsonDataException naming the field
                    // and path, instead of falling back to the default.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and -2
                }
                1 -> text = textAdapter.fromJson(reader)
                2 -> textColor = textAdapter.fromJson(reader)
                3 -> background = backgroundAdapter.fromJson(reader)
                4 -> visibilityTime = visibilityTimeAdapter.fromJson(reader)
                5 -> {
                    textAlignment = textAlignmentAdapter.fromJson(reader)
                    mask = mask and -33
                }
                -1 -> {
                    // An unknown key is skipped along with its whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -34 is -1 with bits 0 and 5 cleared, so this path runs only when both id and
        // text_alignment appeared; id is then non-null and the cast holds. Example: JSON with only
        // id gives -2, which takes the reflective path so that text_alignment gets its default.
        return if (mask == -34) {
            Strip(
                id = id as String,
                text = text,
                textColor = textColor,
                background = background,
                visibilityTime = visibilityTime,
                textAlignment = textAlignment
            )
        } else {
            val constructor = cachedConstructor ?: run {
                Strip::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Background::class.java,
                    ElementVisibleTimeFrame::class.java,
                    Alignment::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }
            }

            // The trailing null fills the DefaultConstructorMarker slot that the synthetic
            // constructor requires.
            constructor.newInstance(
                id,
                text,
                textColor,
                background,
                visibilityTime,
                textAlignment,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Strip?) {
        // A null value is rejected rather than written as JSON null; callers that want null output
        // must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("textColor")
        textAdapter.toJson(writer, value.textColor)
        writer.name("background")
        backgroundAdapter.toJson(writer, value.background)
        writer.name("visibility_time")
        visibilityTimeAdapter.toJson(writer, value.visibilityTime)
        writer.name("text_alignment")
        textAlignmentAdapter.toJson(writer, value.textAlignment)
        writer.endObject()
    }

    override fun toString(): String = StringHelper.build(27,"GeneratedJsonAdapter(Strip)",
            "toString(...)" )
}
