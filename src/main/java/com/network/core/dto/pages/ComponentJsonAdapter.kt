/*
 * Reads and writes Component as a JSON object with the keys id, type and value. fromJson fills
 * locals as the keys arrive. Because id is the only parameter with a default, it uses a bitmask to
 * note whether id came in. Without id, Kotlin's default-argument constructor, found by reflection
 * and cached, generates the id. toJson writes all three keys in a fixed order.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor
import app.widget.model.ContentType

class ComponentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Component>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
      "value")

  /**
   * A non-null string adapter for id. A JSON null is caught after the read and reported as an
   * error.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<ContentType?> =
      moshi.adapter<ContentType?>(ContentType::class.java, emptySet(), "type")

  private val valueAdapter: JsonAdapter<ComponentValue?> =
      moshi.adapter<ComponentValue?>(ComponentValue::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<Component>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Component)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Component {
    var id: String? = null
    var type: ContentType? = null
    var value: ComponentValue? = null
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
          id = stringAdapter.fromJson(reader)
          // Rejects an explicit null id with an error naming the field and the reader path. Only a
          // missing key takes the default.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          // Clears bit 0, the position of id.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> type = typeAdapter.fromJson(reader)
        2 -> {
          value = valueAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // Example: an object with only type and value leaves mask0 at -1, so the constructor creates a
    // new UUID string. Parsing the same JSON twice therefore gives two different ids.
    return if (mask0 == 0xfffffffe.toInt()) {
      Component(
          id = id as String,
          type = type,
          value = value
      )
    } else {
      val localConstructor = this.constructorRef ?:
          Component::class.java.getDeclaredConstructor(String::class.java, ContentType::class.java,
          ComponentValue::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          id,
          type,
          value,
          mask0,
          null
      )
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: Component?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
