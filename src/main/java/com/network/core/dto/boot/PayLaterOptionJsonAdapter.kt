package com.network.core.dto.boot

import bs.b0_2
import bs.e0_2
import bs.o_2
import bs.t_2
import bs.y_2

class PayLaterOptionJsonAdapter(
  moshi: b0_2
) : o_2<PayLaterOption>() {

  /**
   * The when branches use positions in this list, so reordering it means renumbering them.
   */
  private val options: t_2.a_2 =
    t_2.a_2.a(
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
   * One instance serves all five String? fields. The "id" label names only the first.
   */
  private val stringAdapter: o_2<String?> =
    moshi.b(
      String::class.java,
      emptySet(),
      "id"
    )

  private val booleanAdapter: o_2<Boolean?> =
    moshi.b(
      Boolean::class.javaObjectType,
      emptySet(),
      "isActive"
    )

  private val minimumAmountListAdapter: o_2<List<MinimumAmount>?> =
    moshi.b(
      e0_2.d(MinimumAmount::class.java),
      emptySet(),
      "minimumAmount"
    )

  private val longAdapter: o_2<Long?> =
    moshi.b(
      Long::class.javaObjectType,
      emptySet(),
      "numberOfInstallments"
    )

  override fun a(reader: t_2): PayLaterOption {
    reader.g()

    var id: String? = null
    var title: String? = null
    var imageSrc: String? = null
    var isActive: Boolean? = null
    var actionUrl: String? = null
    var minimumAmount: List<MinimumAmount>? = null
    var imageSrcMobile: String? = null
    var numberOfInstallments: Long? = null

    while (reader.p()) {
      // A key repeated in the input overwrites its earlier value.
      when (reader.T(options)) {
        -1 -> {
          // Names not in options give -1 and set no field.
          reader.a0()
          reader.c0()
        }
        0 -> id = stringAdapter.a(reader)
        1 -> title = stringAdapter.a(reader)
        2 -> imageSrc = stringAdapter.a(reader)
        3 -> isActive = booleanAdapter.a(reader)
        4 -> actionUrl = stringAdapter.a(reader)
        5 -> minimumAmount = minimumAmountListAdapter.a(reader)
        6 -> imageSrcMobile = stringAdapter.a(reader)
        7 -> numberOfInstallments = longAdapter.a(reader)
      }
    }

    reader.l()

    // Keys never seen stay null, and no field is required.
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

  /**
   * Null input throws. Otherwise all eight keys are written every time in options order, even when
   * a value is null.
   */
  override fun c(writer: y_2, value: PayLaterOption?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.g()

    writer.w("id")
    stringAdapter.c(writer, value.id)

    writer.w("title")
    stringAdapter.c(writer, value.title)

    writer.w("image_src")
    stringAdapter.c(writer, value.imageSrc)

    writer.w("is_active")
    booleanAdapter.c(writer, value.isActive)

    writer.w("action_url")
    stringAdapter.c(writer, value.actionUrl)

    writer.w("minimum_amount")
    minimumAmountListAdapter.c(writer, value.minimumAmount)

    writer.w("image_src_mobile")
    stringAdapter.c(writer, value.imageSrcMobile)

    writer.w("number_of_installments")
    longAdapter.c(writer, value.numberOfInstallments)

    writer.m()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PayLaterOption)"
}
