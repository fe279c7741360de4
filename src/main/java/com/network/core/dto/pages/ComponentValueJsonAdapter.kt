/*
 * Converts ComponentValue to and from a JSON object whose keys are title, imageSrc, videoSrc,
 * action, width and height (integers), and handle. fromJson reads the keys in any order into
 * locals and records in mask0 which keys it saw. It then calls either the plain constructor or a
 * cached reflective constructor that fills absent keys with their declared defaults. toJson writes
 * all seven keys in a fixed order. The options list, the when branches and the mask bits share one
 * index per key, so they must change together.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ComponentValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ComponentValue>() {
  /**
   * A key's position in this list is the index selectName returns and also the mask bit that key
   * clears, so reordering the list without changing the branches below mixes fields up.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "imageSrc", "videoSrc",
      "action", "width", "height", "handle")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "width")

  /**
   * Holds the synthetic defaults constructor, looked up the first time an object arrives with a
   * key missing and reused after that. Concurrent first calls may each look it up, but each stores
   * an equivalent reference.
   */
  @Volatile
  private var constructorRef: Constructor<ComponentValue>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ComponentValue)"

  override fun fromJson(reader: JsonReader): ComponentValue {
    var title: String? = null
    var imageSrc: String? = null
    var videoSrc: String? = null
    var action: String? = null
    var width: Int? = null
    var height: Int? = null
    var handle: String? = null
    // All bits start set, and each key that is read clears its own bit, so a bit still set at the
    // end means that parameter takes its default. A key given as an explicit JSON null still
    // clears its bit, so that field becomes null rather than its default.
    var mask0 = -1
    reader.beginObject()
    // A repeated key overwrites the earlier value, and clearing its bit a second time changes
    // nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // title
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // imageSrc
          imageSrc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // videoSrc
          videoSrc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // action
          action = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // width
          width = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // height
          height = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // handle
          handle = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when bits 0 to 6 are all cleared, which means every key appeared. For
    // example, {"title":"a","width":2} leaves mask0 at 0xffffffee, so the reflective path runs and
    // the other five parameters take their defaults.
    return if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ComponentValue(
          title = title,
          imageSrc = imageSrc,
          videoSrc = videoSrc,
          action = action,
          width = width,
          height = height,
          handle = handle
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ComponentValue> = this.constructorRef ?:
          ComponentValue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The arguments follow the constructor's order, then mask0 to say which parameters take
      // defaults, then null in the DefaultConstructorMarker slot.
      localConstructor.newInstance(
          title,
          imageSrc,
          videoSrc,
          action,
          width,
          height,
          handle,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ComponentValue?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its field is null; whether those null entries appear in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("imageSrc")
    stringAdapter.toJson(writer, value.imageSrc)
    writer.name("videoSrc")
    stringAdapter.toJson(writer, value.videoSrc)
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("handle")
    stringAdapter.toJson(writer, value.handle)
    writer.endObject()
  }
}
