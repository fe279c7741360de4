/*
 * Converts the pay-later display object to and from JSON, using one adapter per field type that is
 * looked up once from the Moshi instance. Reading walks the object key by key and stores each
 * matched value in a local. After the object ends, it builds the result with the ordinary
 * constructor, or, when show_pay_later never appeared, with a reflected defaults constructor
 * cached on the adapter. Writing emits all six keys in a fixed order, and the cached constructor
 * is the only state kept between calls.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitResponse_ProductDisplayPayLayerJsonAdapter(moshi: Moshi) : JsonAdapter<InitResponse.ProductDisplayPayLayer>() {
  /**
   * The order of these names fixes the indexes that selectName returns and that the when branches
   * in fromJson match on, so adding or reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("show_pay_later", "min_amount",
      "installment", "title", "action_url", "image_src")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "show_pay_later")

  private val listOfAmountAdapter: JsonAdapter<List<InitResponse.Amount>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InitResponse.Amount::class.java), emptySet(),
      "min_amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "installment")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Covers the same String type as stringAdapter but is typed nullable, so image_src may be JSON
   * null or absent without failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image_src")

  // Cached synthetic constructor used when show_pay_later is absent and its default applies.
  @Volatile
  private var constructorRef: Constructor<InitResponse.ProductDisplayPayLayer>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InitResponse.ProductDisplayPayLayer)"

  override fun fromJson(reader: JsonReader): InitResponse.ProductDisplayPayLayer {
    var showPayLater: Boolean = false
    // Bit mask of properties that still take their Kotlin default. It starts as -1 with every bit
    // set, and bit 0 stands for show_pay_later.
    var mask0 = -1
    var minAmount: List<InitResponse.Amount>? = null
    var installment: Int? = null
    var title: String? = null
    var actionUrl: String? = null
    var imageSrc: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          showPayLater = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "show_pay_later", "show_pay_later", reader)
          // Clears the bit that marks show_pay_later as defaulted.
          mask0 = mask0 and 0x1.inv()
        }
        // An explicit null for a required key fails here, while an absent key is only caught after
        // the loop.
        1 -> minAmount = listOfAmountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min_amount",
            "min_amount", reader)
        2 -> installment = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installment",
            "installment", reader)
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> actionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_url",
            "action_url", reader)
        5 -> imageSrc = nullableStringAdapter.fromJson(reader)
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 is -1 with only bit 0 cleared, meaning show_pay_later was read, so every value is known
    // and the plain constructor is enough.
    if (mask0 == -2) {
      return InitResponse.ProductDisplayPayLayer(
          show_pay_later = showPayLater,
          min_amount = minAmount ?: throw Util.missingProperty("min_amount", "min_amount", reader),
          installment = installment ?: throw Util.missingProperty("installment", "installment",
              reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          action_url = actionUrl ?: throw Util.missingProperty("action_url", "action_url", reader),
          image_src = imageSrc)
    } else {
      // This branch runs when show_pay_later was absent. The reflected signature adds a trailing
      // int mask and the marker type, and concurrent first calls may each look it up, which only
      // repeats an equivalent result.
      val localConstructor: Constructor<InitResponse.ProductDisplayPayLayer> = this.constructorRef
          ?: InitResponse.ProductDisplayPayLayer::class.java.getDeclaredConstructor(
              Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // With mask0 still -1, bit 0 is set, so the false in showPayLater is ignored and the
      // constructor uses the declared default. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          showPayLater,
          minAmount ?: throw Util.missingProperty("min_amount", "min_amount", reader),
          installment ?: throw Util.missingProperty("installment", "installment", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          actionUrl ?: throw Util.missingProperty("action_url", "action_url", reader),
          imageSrc,
          mask0,
          null)
    }
  }

  /**
   * Each key name is written even when its value is null, and whether a null image_src shows up in
   * the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: InitResponse.ProductDisplayPayLayer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_pay_later")
    booleanAdapter.toJson(writer, value.show_pay_later)
    writer.name("min_amount")
    listOfAmountAdapter.toJson(writer, value.min_amount)
    writer.name("installment")
    intAdapter.toJson(writer, value.installment)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("action_url")
    stringAdapter.toJson(writer, value.action_url)
    writer.name("image_src")
    nullableStringAdapter.toJson(writer, value.image_src)
    writer.endObject()
  }
}
