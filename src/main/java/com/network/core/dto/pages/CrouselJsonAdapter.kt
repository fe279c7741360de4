/*
 * Converts a Crousel to and from a JSON object holding an elements list of Component and an
 * optional visibility_time. fromJson collects both values and tracks in bit 0 of a mask whether
 * elements was seen. It builds the result directly when elements was seen. Otherwise it goes
 * through a lazily cached defaults constructor, so a missing elements key gets the declared
 * default. toJson writes both keys in fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [Crousel]
 * 
 * @see Crousel
 */
class CrouselJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Crousel>() {
   val options: JsonReader.Options = JsonReader.Options.of("elements", "visibility_time")

   val elementsAdapter: JsonAdapter<List<Component>> =
       moshi.adapter<List<Component>>(Types.newParameterizedType(List::class.java, Component::class.java), emptySet(),
      "elements")

   val visibilityTimeAdapter: JsonAdapter<ElementVisibleTimeFrame?> =
       moshi.adapter<ElementVisibleTimeFrame?>(ElementVisibleTimeFrame::class.java, emptySet(), "visibility_time")
  @Volatile
   private var constructorCache: Constructor<Crousel>? = null

   override fun fromJson(reader: JsonReader): Crousel {
    // Bit 0 is cleared once "elements" has been read; a set bit means the default value is used.
    var mask0 = -1
    var localElements: List<Component>? = null
    var localVisibilityTime: ElementVisibleTimeFrame? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          localElements = this.elementsAdapter.fromJson(reader)
          // A present but null elements value is rejected with a JsonDataException. Only an absent
          // key reaches the default.
          if (localElements == null) throw Util.unexpectedNull("elements", "elements", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localVisibilityTime = this.visibilityTimeAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values, nested objects included, are skipped, so extra
          // server fields do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xFFFFFFFE (-2) only when elements was read. Any other value means the
    // default must be applied.
    return if (mask0 == 0xfffffffe.toInt()) {
      Crousel(
        elements = localElements as List<Component>,
        visibility_time = localVisibilityTime
      )
    } else {
      val localConstructor = this.constructorCache ?: Crousel::class.java.getDeclaredConstructor(List::class.java,
          ElementVisibleTimeFrame::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it
      }
      // newInstance boxes mask0 for the int parameter, and null fills the marker slot.
      localConstructor.newInstance(localElements, localVisibilityTime, mask0, null)
    }
  }

   override fun toJson(writer: JsonWriter, value_: Crousel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("elements")
    this.elementsAdapter.toJson(writer, value_.elements)
    writer.name("visibility_time")
    this.visibilityTimeAdapter.toJson(writer, value_.visibility_time)
    writer.endObject()
  }

  /**
   * 29 = 21 prefix characters + 7 for Crousel + 1 parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Crousel").append(')')
    }
}
