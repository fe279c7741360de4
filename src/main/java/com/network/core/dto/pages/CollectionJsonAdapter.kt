/*
 * Reads and writes Collection as a JSON object with the keys type, handle and maximum. maximum is
 * the only parameter with a default, so fromJson tracks in a bitmask whether it arrived. It then
 * picks either the direct constructor or Kotlin's default-argument one, which is cached after its
 * first reflective lookup. toJson writes all three keys in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor
import app.widget.model.RecommendationSource

class CollectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Collection>() {
  /**
   * The indices from selectName follow this order, so it must stay in step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "handle",
      "maximum")

  private val typeAdapter: JsonAdapter<RecommendationSource?> =
      moshi.adapter<RecommendationSource?>(RecommendationSource::class.java, emptySet(), "type")

  private val handleAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "handle")

  /**
   * Uses the boxed Integer type so that a JSON null can be read as a null maximum.
   */
  private val maximumAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "maximum")

  @Volatile
  private var constructorRef: Constructor<Collection>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Collection)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Collection {
    var type: RecommendationSource? = null
    var handle: String? = null
    var maximum: Int? = null
    reader.beginObject()
    // Bits still set mark parameters left to their default values
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = typeAdapter.fromJson(reader)
        1 -> handle = handleAdapter.fromJson(reader)
        2 -> {
          maximum = maximumAdapter.fromJson(reader)
          // Clears bit 2, the position of maximum. This happens even when the value read is null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"maximum": null} yields mask0 0xfffffffb and a null maximum. Omitting the key
    // leaves bit 2 set, so the constructor supplies 10.
    return if (mask0 == 0xfffffffb.toInt()) {
      Collection(
          type = type,
          handle = handle,
          maximum = maximum
      )
    } else {
      // Looked up once per adapter and kept in the volatile field.
      val localConstructor = this.constructorRef ?:
          Collection::class.java.getDeclaredConstructor(RecommendationSource::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          type,
          handle,
          maximum,
          mask0,
          null
      )
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: Collection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("handle")
    handleAdapter.toJson(writer, value_.handle)
    writer.name("maximum")
    maximumAdapter.toJson(writer, value_.maximum)
    writer.endObject()
  }
}
