/*
 * Converts PricingPlan to and from a JSON object with sixteen snake_case keys. Four shared
 * adapters cover the value types: Long for three fields, String for eleven, Boolean for one, and
 * Moshi's untyped Any adapter for cancelled_on. fromJson reads the object in one pass, skipping
 * unknown keys and leaving absent ones null, then calls the constructor with every field. toJson
 * writes all sixteen keys in the order of the options table.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class PricingPlanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PricingPlan>() {

  /**
   * The index of each name is what selectName returns and what the when in fromJson switches on;
   * for example, "trial_days" is 9 and lands in trialDays.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "id",
      "name",
      "test",
      "price",
      "status",
      "currency",
      "billing_on",
      "created_at",
      "return_url",
      "trial_days",
      "updated_at",
      "activated_on",
      "cancelled_on",
      "api_client_id",
      "trial_ends_on",
      "decorated_return_url"
    )

  /**
   * Shared by id, trialDays and apiClientId. The boxed Long type lets a JSON null come back as
   * null.
   */
  private val longAdapter: JsonAdapter<Long?> =
    moshi.adapter(
      Long::class.javaObjectType,
      emptySet(),
      "id"
    )

  /**
   * Shared by all eleven String fields.
   */
  private val stringAdapter: JsonAdapter<String?> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "name"
    )

  private val booleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(
      Boolean::class.javaObjectType,
      emptySet(),
      "test"
    )

  /**
   * Reads whatever JSON value appears into plain Kotlin types, such as a String, a Double for
   * numbers, a Map for objects or a List for arrays, and writes it back by its runtime type.
   */
  private val anyAdapter: JsonAdapter<Any?> =
    moshi.adapter(
      Any::class.java,
      emptySet(),
      "cancelledOn"
    )

  override fun fromJson(reader: JsonReader): PricingPlan {
    reader.beginObject()

    var id: Long? = null
    var name: String? = null
    var test: Boolean? = null
    var price: String? = null
    var status: String? = null
    var currency: String? = null
    var billingOn: String? = null
    var createdAt: String? = null
    var returnUrl: String? = null
    var trialDays: Long? = null
    var updatedAt: String? = null
    var activatedOn: String? = null
    var cancelledOn: Any? = null
    var apiClientId: Long? = null
    var trialEndsOn: String? = null
    var decoratedReturnUrl: String? = null

    // A repeated key overwrites the earlier value; selectName returns -1 for any key not in
    // options.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = longAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> test = booleanAdapter.fromJson(reader)
        3 -> price = stringAdapter.fromJson(reader)
        4 -> status = stringAdapter.fromJson(reader)
        5 -> currency = stringAdapter.fromJson(reader)
        6 -> billingOn = stringAdapter.fromJson(reader)
        7 -> createdAt = stringAdapter.fromJson(reader)
        8 -> returnUrl = stringAdapter.fromJson(reader)
        9 -> trialDays = longAdapter.fromJson(reader)
        10 -> updatedAt = stringAdapter.fromJson(reader)
        11 -> activatedOn = stringAdapter.fromJson(reader)
        // Unlike the other fields, this one accepts any JSON shape.
        12 -> cancelledOn = anyAdapter.fromJson(reader)
        13 -> apiClientId = longAdapter.fromJson(reader)
        14 -> trialEndsOn = stringAdapter.fromJson(reader)
        15 -> decoratedReturnUrl = stringAdapter.fromJson(reader)
      }
    }

    reader.endObject()

    // Every parameter is passed explicitly, so no defaults constructor or presence mask is needed.
    return PricingPlan(
      id = id,
      name = name,
      test = test,
      price = price,
      status = status,
      currency = currency,
      billingOn = billingOn,
      createdAt = createdAt,
      returnUrl = returnUrl,
      trialDays = trialDays,
      updatedAt = updatedAt,
      activatedOn = activatedOn,
      cancelledOn = cancelledOn,
      apiClientId = apiClientId,
      trialEndsOn = trialEndsOn,
      decoratedReturnUrl = decoratedReturnUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: PricingPlan?) {
    // Null is rejected rather than written as JSON null; wrapping with nullSafe handles that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()

    writer.name("id")
    longAdapter.toJson(writer, value.id)

    writer.name("name")
    stringAdapter.toJson(writer, value.name)

    writer.name("test")
    booleanAdapter.toJson(writer, value.test)

    writer.name("price")
    stringAdapter.toJson(writer, value.price)

    writer.name("status")
    stringAdapter.toJson(writer, value.status)

    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)

    writer.name("billing_on")
    stringAdapter.toJson(writer, value.billingOn)

    writer.name("created_at")
    stringAdapter.toJson(writer, value.createdAt)

    writer.name("return_url")
    stringAdapter.toJson(writer, value.returnUrl)

    writer.name("trial_days")
    longAdapter.toJson(writer, value.trialDays)

    writer.name("updated_at")
    stringAdapter.toJson(writer, value.updatedAt)

    writer.name("activated_on")
    stringAdapter.toJson(writer, value.activatedOn)

    // The Any adapter chooses how to write the value from its runtime class.
    writer.name("cancelled_on")
    anyAdapter.toJson(writer, value.cancelledOn)

    writer.name("api_client_id")
    longAdapter.toJson(writer, value.apiClientId)

    writer.name("trial_ends_on")
    stringAdapter.toJson(writer, value.trialEndsOn)

    writer.name("decorated_return_url")
    stringAdapter.toJson(writer, value.decoratedReturnUrl)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PricingPlan)"
}
