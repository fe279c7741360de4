/*
 * Reads and writes GridStyle, where size and type are required and imageSize and cornerRadius may
 * be null. No parameter has a Kotlin default, so fromJson builds the object directly, with no mask
 * or reflection. The required values are checked twice: an explicit JSON null fails while reading,
 * and a missing key fails after the object closes. toJson writes the four keys in a fixed order.
 */
package com.network.core.dto.pages

import com.network.core.dto.boot.InitResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.widget.model.DisplayMode
import app.widget.model.ImageSize

class GridStyleJsonAdapter(moshi: Moshi) : JsonAdapter<GridStyle>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "size",
        "imageSize",
        "cornerRadius",
        "type"
    )

    /**
     * size uses the widget ImageSize type, while imageSize below uses InitResponse.ImageSize;
     * these are two separate types.
     */
    private val imageSizeAdapter: JsonAdapter<ImageSize> =
        moshi.adapter(ImageSize::class.java, emptySet(), "size")

    private val nullableImageSizeAdapter: JsonAdapter<InitResponse.ImageSize?> =
        moshi.adapter(InitResponse.ImageSize::class.java, emptySet(), "imageSize")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "cornerRadius")

    private val displayModeAdapter: JsonAdapter<DisplayMode> =
        moshi.adapter(DisplayMode::class.java, emptySet(), "type")


    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("GridStyle").append(')')
    }

    override fun fromJson(reader: JsonReader): GridStyle {
        var size: ImageSize? = null
        var imageSize: InitResponse.ImageSize? = null
        var cornerRadius: Double? = null
        var displayMode: DisplayMode? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"size": null} throws unexpectedNull for size right here. An object
                // with no size key gets through the loop and throws missingProperty when the
                // object is built.
                0 -> size = imageSizeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("size", "size", reader)
                1 -> imageSize = nullableImageSizeAdapter.fromJson(reader)
                2 -> cornerRadius=nullableDoubleAdapter.fromJson(reader)
                3 -> displayMode = displayModeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required values are checked in declaration order, so an object missing both size and
        // type reports size.
        return GridStyle(
            size
                ?: throw Util.missingProperty("size", "size", reader),
            imageSize,
            cornerRadius,
            displayMode
                ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    /**
     * size and type are always non-null and go through non-nullable adapters. Only imageSize and
     * cornerRadius can be written as null.
     */
    override fun toJson(writer: JsonWriter, value: GridStyle?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("size")
        imageSizeAdapter.toJson(writer, value.size)
        writer.name("imageSize")
        nullableImageSizeAdapter.toJson(writer, value.imageSize)
        writer.name("cornerRadius")
        nullableDoubleAdapter.toJson(writer, value.cornerRadius)
        writer.name("type")
        displayModeAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
