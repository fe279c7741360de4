/*
 * Converts WidgetGroup.FallbackTestResult to and from JSON with Moshi, where value is a String
 * with a constructor default and type is assigned after construction. fromJson records in a
 * bitmask whether value was seen. If it was, fromJson calls the constructor directly; otherwise it
 * reflectively invokes the Kotlin defaults constructor so the declared default applies, and caches
 * that constructor for later reads.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper
import java.lang.reflect.Constructor
import app.widget.model.WidgetType

public class WidgetGroup_FallbackTestResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetGroup.FallbackTestResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "type")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  private val typeAdapter: JsonAdapter<WidgetType> = moshi.adapter(WidgetType::class.java,
      emptySet(), "type")

  /**
   * Caches the synthetic constructor; it is volatile so a lookup made on one thread is visible to
   * others, though two threads may each resolve it once.
   */
  @Volatile
  private var constructorRef: Constructor<WidgetGroup.FallbackTestResult>? = null

  public override fun fromJson(reader: JsonReader): WidgetGroup.FallbackTestResult {
    var value_: String? = null
    var type: WidgetType? = null
    // Bit 0 set means value is missing; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { 
            value_ = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
                reader)
            // Clearing bit 0 turns -1 into -2, which equals 1.inv().
            mask0 = mask0 and 1.inv()
          }
        1 -> type = typeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Value present: the cast holds because a null value already threw above.
    return if (mask0 == 1.inv()) {
      WidgetGroup.FallbackTestResult(
        value = value_ as String
      )
    } else {
      val localConstructor: Constructor<WidgetGroup.FallbackTestResult> =
          this.constructorRef ?: WidgetGroup.FallbackTestResult::class.java.getDeclaredConstructor(
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{this.constructorRef = it}
      // Passing mask -1 with a null value tells the defaults constructor to use the declared
      // default for value.
      localConstructor.newInstance(
          value_,
          mask0,
          null
      )
    }.apply {
      this.type = type ?: this.type
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetGroup.FallbackTestResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  public override fun toString(): String = StringHelper.build(52,"GeneratedJsonAdapter(WidgetGroup.FallbackTestResult)", "toString(...)")
}
