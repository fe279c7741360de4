/*
 * Converts a JSON object with a numeric amount and a currency string to and from
 * InitResponse.Amount; both entries are required. The number goes through Moshi's adapter for the
 * primitive double type, and the currency through its String adapter. The JSON key order is
 * irrelevant when reading. The constructor takes currency first, while toJson writes amount first.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class InitResponse_AmountJsonAdapter(moshi: Moshi) : JsonAdapter<InitResponse.Amount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency")

  /**
   * Double::class.javaPrimitiveType is Java's primitive double class, which always exists for
   * Double, so the !! here cannot throw.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!,
      emptySet(), "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")

  override fun toString(): String =
      StringHelper.build(41, "GeneratedJsonAdapter(InitResponse.Amount)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.Amount {
    reader.beginObject()
    var amount: Double? = null
    var currency: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Both integer and decimal JSON numbers, such as 12 or 12.5, arrive as a Double; a JSON
          // null is caught just below.
          amount = doubleAdapter.fromJson(reader)
          if (amount == null) {
            throw Util.unexpectedNull("amount", "amount", reader)
          }
        }

        1 -> {
          currency = stringAdapter.fromJson(reader)
          if (currency == null) {
            throw Util.unexpectedNull("currency", "currency", reader)
          }
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // amount is checked before currency, so an empty object {} is reported as missing amount.
    if (amount == null) {
      throw Util.missingProperty("amount", "amount", reader)
    }
    if (currency == null) {
      throw Util.missingProperty("currency", "currency", reader)
    }
    // Example: {"currency": "EUR", "amount": 12.5} becomes Amount("EUR", 12.5); the arguments
    // follow the constructor, currency first, whatever order the keys came in.
    return InitResponse.Amount(
        currency,
        amount,
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.Amount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output lists amount before currency, the same order as the options table and the reverse of
    // the constructor's parameters.
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }
}
