/*
 * Converts PayLaterOption to and from a JSON object with eight snake_case keys, using one shared
 * adapter per value type: String, Boolean, Long and a List of MinimumAmount. fromJson fills local
 * variables in a single pass over the object and then calls the constructor with all eight, so
 * absent keys simply stay null. toJson writes every key in the same order as the options table.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class PayLaterOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PayLaterOption>() {

  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * must follow this order; inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "id",
      "title",
      "image_src",
      "is_active",
      "action_url",
      "minimum_amount",
      "image_src_mobile",
      "number_of_installments"
    )

  /**
   * This adapter serves all five String properties, not only id.
   */
  private val stringAdapter: JsonAdapter<String?> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "id"
    )

  private val booleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(
      Boolean::class.javaObjectType,
      emptySet(),
      "isActive"
    )

  /**
   * Built from the parameterized type List<MinimumAmount>, so Moshi resolves a list adapter that
   * decodes each element with the adapter it finds for MinimumAmount.
   */
  private val minimumAmountListAdapter: JsonAdapter<List<MinimumAmount>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, MinimumAmount::class.java),
      emptySet(),
      "minimumAmount"
    )

  private val longAdapter: JsonAdapter<Long?> =
    moshi.adapter(
      Long::class.javaObjectType,
      emptySet(),
      "numberOfInstallments"
    )

  override fun fromJson(reader: JsonReader): PayLaterOption {
    reader.beginObject()

    var id: String? = null
    var title: String? = null
    var imageSrc: String? = null
    var isActive: Boolean? = null
    var actionUrl: String? = null
    var minimumAmount: List<MinimumAmount>? = null
    var imageSrcMobile: String? = null
    var numberOfInstallments: Long? = null

    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value. A key outside the table gives -1 and is
      // skipped together with its value, so unknown fields never fail the parse.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader)
        1 -> title = stringAdapter.fromJson(reader)
        2 -> imageSrc = stringAdapter.fromJson(reader)
        3 -> isActive = booleanAdapter.fromJson(reader)
        4 -> actionUrl = stringAdapter.fromJson(reader)
        5 -> minimumAmount = minimumAmountListAdapter.fromJson(reader)
        6 -> imageSrcMobile = stringAdapter.fromJson(reader)
        7 -> numberOfInstallments = longAdapter.fromJson(reader)
      }
    }

    reader.endObject()

    return PayLaterOption(
      id = id,
      title = title,
      imageSrc = imageSrc,
      isActive = isActive,
      actionUrl = actionUrl,
      minimumAmount = minimumAmount,
      imageSrcMobile = imageSrcMobile,
      numberOfInstallments = numberOfInstallments
    )
  }

  override fun toJson(writer: JsonWriter, value: PayLaterOption?) {
    // A null value is rejected here rather than written as JSON null; callers that need null go
    // through nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()

    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("title")
    stringAdapter.toJson(writer, value.title)

    writer.name("image_src")
    stringAdapter.toJson(writer, value.imageSrc)

    writer.name("is_active")
    booleanAdapter.toJson(writer, value.isActive)

    writer.name("action_url")
    stringAdapter.toJson(writer, value.actionUrl)

    writer.name("minimum_amount")
    minimumAmountListAdapter.toJson(writer, value.minimumAmount)

    writer.name("image_src_mobile")
    stringAdapter.toJson(writer, value.imageSrcMobile)

    writer.name("number_of_installments")
    longAdapter.toJson(writer, value.numberOfInstallments)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PayLaterOption)"
}
