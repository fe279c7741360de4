/*
 * Reads and writes GridConfig as a JSON object with six keys. fromJson uses a bit mask to record
 * which of the five parameters with Kotlin defaults were present. When all five were present, it
 * calls the constructor directly. Otherwise it calls the Kotlin default-argument constructor
 * through reflection with that mask, so absent keys take their declared defaults. The reflective
 * constructor is looked up once and cached in constructorRef. toJson writes every key in
 * declaration order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GridConfigJsonAdapter(moshi: Moshi) : JsonAdapter<GridConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "style",
        "number_of_rows",
        "number_of_column",
        "row_spacing",
        "column_spacing", "contentMargin"
    )

    private val nullableGridStyleAdapter: JsonAdapter<GridStyle?> =
        moshi.adapter(GridStyle::class.java, emptySet(), "style")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "number_of_rows")

    private val nullableContentMarginAdapter: JsonAdapter<ContentMargin?> = moshi.adapter(
        ContentMargin::class.java,
        emptySet(),
        "contentMargin"
    )

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("GridConfig")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): GridConfig {
        var style: GridStyle? = null
        var numberOfRows: Double? = null
        var numberOfColumn: Double? = null
        var rowSpacing: Double? = null
        var columnSpacing: Double? = null
        var contentMargin: ContentMargin? = null

        // Bit n stands for constructor parameter n. Each bit starts set, meaning "use the
        // default", and is cleared when its key is read. So a key present with a JSON null yields
        // null rather than the 0.0 default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    style = nullableGridStyleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()

                }
                1 -> {
                    numberOfRows = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()

                }
                2 -> {
                    numberOfColumn = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()

                }
                3 -> {
                    rowSpacing = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()

                }
                4 -> {
                    columnSpacing = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()

                }

                // contentMargin has no default, so it clears no bit. When the key is absent, null
                // is passed.
                5 -> {
                    contentMargin = nullableContentMarginAdapter.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared. Example: JSON with only style and
        // number_of_column leaves bits 1, 3 and 4 set. This takes the reflective path, where
        // number_of_rows, row_spacing and column_spacing become 0.0.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            GridConfig(
                style,
                numberOfRows,
                numberOfColumn,
                rowSpacing,
                columnSpacing,
                contentMargin
            )
        } else {
            // The parameter types must match GridConfig's primary constructor in order, followed
            // by the int mask and the marker type. Adding, removing or reordering a field means
            // changing this list, the options order and the mask bits together. Two threads may
            // both do the lookup before one stores it, which only repeats the work.
            val localConstructor = this.constructorRef ?: GridConfig::class.java.getDeclaredConstructor(
                GridStyle::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                ContentMargin::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Call the synthetic constructor with default arguments
            localConstructor.newInstance(
                style,
                numberOfRows,
                numberOfColumn,
                rowSpacing,
                columnSpacing,
                contentMargin,
                mask0, null
            )
        }
    }

    /**
     * Null field values are passed to the nullable adapters, so whether such a key appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: GridConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("style")
        nullableGridStyleAdapter.toJson(writer, value.style)

        writer.name("number_of_rows")
        nullableDoubleAdapter.toJson(writer, value.number_of_rows)

        writer.name("number_of_column")
        nullableDoubleAdapter.toJson(writer, value.number_of_column)
        writer.name("row_spacing")
        nullableDoubleAdapter.toJson(writer, value.row_spacing)


        writer.name("column_spacing")
        nullableDoubleAdapter.toJson(writer, value.column_spacing)
        writer.name("contentMargin")
        nullableContentMarginAdapter.toJson(writer, value.contentMargin)
        writer.endObject()

    }

    /**
     * Holds the synthetic constructor after its first lookup. It is volatile so that a reference
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<GridConfig>? = null

}
