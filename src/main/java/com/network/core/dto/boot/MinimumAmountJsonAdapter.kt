/*
 * Converts MinimumAmount to and from a JSON object with "amount" and "currency" keys, handing each
 * value to Moshi's nullable Long and String adapters. fromJson reads the keys in any order and
 * records in a bit mask whether currency appeared. If it did, the two-argument constructor is
 * called directly; otherwise a reflective defaults constructor is looked up once, cached, and
 * given the mask so the class supplies its own currency default. toJson writes both keys in a
 * fixed order.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MinimumAmountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MinimumAmount>() {

  @Volatile
  private var constructorRef: Constructor<MinimumAmount>? = null

  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "amount",
      "currency"
    )

  private val amountAdapter: JsonAdapter<Long?> =
    moshi.adapter(Long::class.javaObjectType, emptySet(), "amount")

  private val currencyAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "currency")

  override fun fromJson(reader: JsonReader): MinimumAmount {
    reader.beginObject()

    var amount: Long? = null
    var currency: String? = null
    // Every bit starts set, meaning "use the default". Only bit 1, for currency, is ever cleared,
    // so -1 and 2.inv() gives -3.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> amount = amountAdapter.fromJson(reader)
        1 -> {
          currency = currencyAdapter.fromJson(reader)
          // currency was present, so its default value is not needed
          mask0 = mask0 and 2.inv()
        }
      }
    }

    reader.endObject()
    // This equals -3 exactly when currency was read, even when its JSON value was null.
    if (mask0 == -3) {
      return MinimumAmount(amount, currency)
    }
    // currency missing: go through the synthetic defaults constructor so its default applies
    val localConstructor = this.constructorRef
      ?: MinimumAmount::class.java.getDeclaredConstructor(
        Long::class.javaObjectType,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // The trailing null fills the marker parameter that ends the defaults constructor's signature.
    return localConstructor.newInstance(amount, currency, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: MinimumAmount?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    amountAdapter.toJson(writer, value.amount)
    writer.name("currency")
    currencyAdapter.toJson(writer, value.currency)
    writer.endObject()
  }

  override fun toString(): String =
    "GeneratedJsonAdapter(MinimumAmount)"
}
