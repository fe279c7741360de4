package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class PricingPlanJsonAdapter(
  moshi: b0_2
) : o_2<PricingPlan>() {

  /**
   * The when branches index into this list, with 0 as "id" and 15 as "decorated_return_url".
   * Inserting a key shifts every later index.
   */
  private val options: t_2.a_2 =
    t_2.a_2.a(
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
   * Shared by id, trialDays and apiClientId. javaObjectType gives java.lang.Long, so null stays
   * representable.
   */
  private val longAdapter: o_2<Long?> =
    moshi.b(
      Long::class.javaObjectType,
      emptySet(),
      "id"
    )

  /**
   * Shared by all eleven String? fields. The "name" label covers only the first.
   */
  private val stringAdapter: o_2<String?> =
    moshi.b(
      String::class.java,
      emptySet(),
      "name"
    )

  private val booleanAdapter: o_2<Boolean?> =
    moshi.b(
      Boolean::class.javaObjectType,
      emptySet(),
      "test"
    )

  /**
   * cancelledOn alone is Any?, so its value is kept in whatever form this adapter returns.
   */
  private val anyAdapter: o_2<Any?> =
    moshi.b(
      Any::class.java,
      emptySet(),
      "cancelledOn"
    )

  override fun a(reader: t_2): PricingPlan {
    reader.g()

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

    while (reader.p()) {
      // A duplicated key overwrites the earlier value. Names not in options give -1 and set
      // nothing.
      when (reader.T(options)) {
        -1 -> {
          reader.a0()
          reader.c0()
        }
        0 -> id = longAdapter.a(reader)
        1 -> name = stringAdapter.a(reader)
        2 -> test = booleanAdapter.a(reader)
        3 -> price = stringAdapter.a(reader)
        4 -> status = stringAdapter.a(reader)
        5 -> currency = stringAdapter.a(reader)
        6 -> billingOn = stringAdapter.a(reader)
        7 -> createdAt = stringAdapter.a(reader)
        8 -> returnUrl = stringAdapter.a(reader)
        9 -> trialDays = longAdapter.a(reader)
        10 -> updatedAt = stringAdapter.a(reader)
        11 -> activatedOn = stringAdapter.a(reader)
        12 -> cancelledOn = anyAdapter.a(reader)
        13 -> apiClientId = longAdapter.a(reader)
        14 -> trialEndsOn = stringAdapter.a(reader)
        15 -> decoratedReturnUrl = stringAdapter.a(reader)
      }
    }

    reader.l()

    // All sixteen fields are nullable, so an empty object builds a plan with every field null.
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

  /**
   * Null input throws. Otherwise all sixteen keys are written in options order whether or not the
   * value is null.
   */
  override fun c(writer: y_2, value: PricingPlan?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.g()

    writer.w("id")
    longAdapter.c(writer, value.id)

    writer.w("name")
    stringAdapter.c(writer, value.name)

    writer.w("test")
    booleanAdapter.c(writer, value.test)

    writer.w("price")
    stringAdapter.c(writer, value.price)

    writer.w("status")
    stringAdapter.c(writer, value.status)

    writer.w("currency")
    stringAdapter.c(writer, value.currency)

    writer.w("billing_on")
    stringAdapter.c(writer, value.billingOn)

    writer.w("created_at")
    stringAdapter.c(writer, value.createdAt)

    writer.w("return_url")
    stringAdapter.c(writer, value.returnUrl)

    writer.w("trial_days")
    longAdapter.c(writer, value.trialDays)

    writer.w("updated_at")
    stringAdapter.c(writer, value.updatedAt)

    writer.w("activated_on")
    stringAdapter.c(writer, value.activatedOn)

    writer.w("cancelled_on")
    anyAdapter.c(writer, value.cancelledOn)

    writer.w("api_client_id")
    longAdapter.c(writer, value.apiClientId)

    writer.w("trial_ends_on")
    stringAdapter.c(writer, value.trialEndsOn)

    writer.w("decorated_return_url")
    stringAdapter.c(writer, value.decoratedReturnUrl)

    writer.m()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PricingPlan)"
}
