/*
 * Converts ContentMargin to and from a JSON object with the integer keys right, top, left and
 * bottom. fromJson records in mask0 which keys it read and calls the constructor directly only
 * when all four appeared. Otherwise it uses a cached reflective defaults constructor, so each
 * missing side gets ContentMargin's default of 0.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ContentMarginJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentMargin>() {
  private val options: JsonReader.Options = JsonReader.Options.of("right", "top", "left", "bottom")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "right")

  @Volatile
  private var constructorRef: Constructor<ContentMargin>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ContentMargin)"

  override fun fromJson(reader: JsonReader): ContentMargin {
    var right: Int? = null
    var top: Int? = null
    var left: Int? = null
    var bottom: Int? = null
    // Bits 0 to 3 track right, top, left and bottom in the order of the options list; a bit still
    // set marks a key that was never read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null also clears the bit, so that side becomes null instead of 0; the
        // Float getters on ContentMargin later read it as 0f.
        0 -> {
          // right
          right = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // top
          top = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // left
          left = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // bottom
          bottom = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"top":5} leaves mask0 at 0xfffffffd, which fails this test, so the result has
    // right 0, top 5, left 0 and bottom 0.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ContentMargin(
          right = right,
          top = top,
          left = left,
          bottom = bottom
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ContentMargin> = this.constructorRef ?:
          ContentMargin::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          this.constructorRef = it }
      // The four values come first, then mask0, then null for the marker; this order must match
      // the getDeclaredConstructor parameter list above.
      localConstructor.newInstance(
          right,
          top,
          left,
          bottom,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ContentMargin?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("right")
    intAdapter.toJson(writer, value.right)
    writer.name("top")
    intAdapter.toJson(writer, value.top)
    writer.name("left")
    intAdapter.toJson(writer, value.left)
    writer.name("bottom")
    intAdapter.toJson(writer, value.bottom)
    writer.endObject()
  }
}
