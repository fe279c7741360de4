/*
 * Reads and writes Grid as a JSON object with ten keys. Each nested value, such as the grid
 * configuration, the component list or the visibility window, is handled by an adapter obtained
 * from the same Moshi instance. Only elements has a Kotlin default, so fromJson tracks a single
 * mask bit. When elements was present it calls the constructor directly. Otherwise it invokes the
 * default-argument constructor by reflection, so the empty mutable list default is used. toJson
 * writes all ten keys from the data class's snake_case properties in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.widget.model.LayoutStyle

class GridJsonAdapter(moshi: Moshi) : JsonAdapter<Grid>() {

    /**
     * Each name's position here is the index that selectName returns and the branch taken in
     * fromJson, so the list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "showViewAll",
        "grid_config",
        "elements",
        "background",
        "title",
        "subtitle",
        "action",
        "remote_collection",
        "visibility_time"
    )

    private val nullableLayoutStyleAdapter: JsonAdapter<LayoutStyle?> =
        moshi.adapter(LayoutStyle::class.java, emptySet(), "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showViewAll")

    private val nullableGridConfigAdapter: JsonAdapter<GridConfig?> =
        moshi.adapter(GridConfig::class.java, emptySet(), "grid_config")

    /**
     * Built from a parameterized List<Component> type, so each list item is read and written
     * through the Component adapter.
     */
    private val nullableListOfComponentAdapter: JsonAdapter<List<Component>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Component::class.java), emptySet(), "elements"
        )

    private val nullableBackgroundAdapter: JsonAdapter<Background?> =
        moshi.adapter(Background::class.java, emptySet(), "background")

    /**
     * One adapter is shared by title, subtitle and action.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableCollectionAdapter: JsonAdapter<Collection?> =
        moshi.adapter(Collection::class.java, emptySet(), "remote_collection")
    private val nullableElementVisibleTimeFrame: JsonAdapter<ElementVisibleTimeFrame?> =
        moshi.adapter(
            ElementVisibleTimeFrame::class.java,
            emptySet(),
            "visibility_time"
        )

    override fun fromJson(reader: JsonReader): Grid? {
        var type: LayoutStyle? = null
        var showViewAll: Boolean? = null
        var gridConfig: GridConfig? = null
        var elements: List<Component>? = null
        var background: Background? = null
        var title: String? = null
        var subtitle: String? = null
        var action: String? = null
        var remoteCollection: Collection? = null
        var visibilityTimeFrame: ElementVisibleTimeFrame? = null

        // Bit 3 belongs to elements, the fourth constructor parameter. Every other bit stays set
        // and has no effect, because those parameters have no defaults.
        var mask0 = -1
        reader.beginObject()
        // A key that appears twice keeps its last value. Unknown keys are skipped together with
        // their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableLayoutStyleAdapter.fromJson(reader)

                }
                1 -> {
                    showViewAll = nullableBooleanAdapter.fromJson(reader)

                }
                2 -> {
                    gridConfig = nullableGridConfigAdapter.fromJson(reader)

                }
                // Clearing the bit marks elements as given even when the JSON value is null. An
                // explicit null therefore stays null instead of becoming an empty list.
                3 -> {
                    elements = nullableListOfComponentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()

                }
                4 -> {
                    background = nullableBackgroundAdapter.fromJson(reader)

                }

                5 -> {
                    title = nullableStringAdapter.fromJson(reader)

                }

                6 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)

                }
                7 -> {
                    action = nullableStringAdapter.fromJson(reader)

                }
                8 -> {
                    remoteCollection = nullableCollectionAdapter.fromJson(reader)

                }
                9 -> {
                    visibilityTimeFrame = nullableElementVisibleTimeFrame.fromJson(reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff7 is -1 with only bit 3 cleared. Example: an object with no elements key keeps
        // mask0 at -1 and takes the reflective path, where Grid receives a new empty mutable list.
        return if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Grid(
                type,
                showViewAll,
                gridConfig,
                elements,
                background,
                title,
                subtitle,
                action,
                remoteCollection,
                visibilityTimeFrame
            )
        } else {
            // The types mirror Grid's ten parameters in order, followed by the int mask and the
            // default-constructor marker. The lookup runs on the first read that needs a default,
            // and later reads reuse constructorRef.
            val localConstructor = this.constructorRef ?: Grid::class.java.getDeclaredConstructor(
                LayoutStyle::class.java,
                Boolean::class.javaObjectType,
                GridConfig::class.java,
                List::class.java,
                Background::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Collection::class.java,
                ElementVisibleTimeFrame::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Call the synthetic constructor with default arguments
            localConstructor.newInstance(
                type,
                showViewAll,
                gridConfig,
                elements,
                background,
                title,
                subtitle,
                action,
                remoteCollection,
                visibilityTimeFrame,
                mask0,
                null
            )
        }
    }

    /**
     * A null Grid throws here rather than being written as JSON null. Null nested values are
     * handed to the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value: Grid?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        nullableLayoutStyleAdapter.toJson(writer, value.type)
        writer.name("showViewAll")
        nullableBooleanAdapter.toJson(writer, value.showViewAll)
        writer.name("grid_config")
        nullableGridConfigAdapter.toJson(writer, value.grid_config)
        writer.name("elements")
        nullableListOfComponentAdapter.toJson(writer, value.elements)
        writer.name("background")
        nullableBackgroundAdapter.toJson(writer, value.background)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("remote_collection")
        nullableCollectionAdapter.toJson(writer, value.remote_collection)
        writer.name("visibility_time")
        nullableElementVisibleTimeFrame.toJson(writer, value.visibility_time)

        writer.endObject()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Grid")
            .append(')')
    }

    /**
     * Holds the reflective constructor after its first lookup. It is volatile so other threads see
     * the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Grid>? = null
}
