/*
 * Reads and writes Banner as a JSON object holding an element list and a visibility window.
 * fromJson records in a bitmask which keys arrived. When the list was present, it builds the
 * Banner directly. When it was absent, it goes through Kotlin's default-argument constructor,
 * which it finds by reflection and caches, so the empty-list default applies. toJson writes both
 * keys in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class BannerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Banner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("elements",
      "visibility_time")

  // Parameterized list type of Component
  private val elementsAdapter: JsonAdapter<List<Component>> =
      moshi.adapter<List<Component>>(Types.newParameterizedType(List::class.java, Component::class.java),
      emptySet(), "elements")

  private val visibilityTimeAdapter: JsonAdapter<ElementVisibleTimeFrame?> =
      moshi.adapter<ElementVisibleTimeFrame?>(ElementVisibleTimeFrame::class.java, emptySet(),
      "visibility_time")

  /**
   * Filled on first use. Concurrent first calls may each look the constructor up, and both lookups
   * find the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Banner>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Banner)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Banner {
    var elements: List<Component>? = null
    var visibilityTime: ElementVisibleTimeFrame? = null
    reader.beginObject()
    // Bits still set mark parameters left to their default values
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          elements = elementsAdapter.fromJson(reader)
          // An explicit JSON null for elements is rejected with an error naming the field and the
          // reader path. Only a missing key falls back to the default.
          if (elements == null) {
            throw Util.unexpectedNull("elements", "elements", reader)
          }
          // Clears bit 0, the bit for elements, which is the only parameter with a default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          visibilityTime = visibilityTimeAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      Banner(
          elements = elements as List<Component>,
          visibility_time = visibilityTime
      )
    } else {
      // Example: {"visibility_time": null} leaves mask0 at -1. Bit 0 is still set, so the
      // constructor substitutes an empty ArrayList for the null elements.
      val localConstructor = this.constructorRef ?:
          Banner::class.java.getDeclaredConstructor(List::class.java,
          ElementVisibleTimeFrame::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          elements,
          visibilityTime,
          mask0,
          null
      )
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: Banner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("elements")
    elementsAdapter.toJson(writer, value_.elements)
    writer.name("visibility_time")
    visibilityTimeAdapter.toJson(writer, value_.visibility_time)
    writer.endObject()
  }
}
