package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2
import ds.b_2
import java.lang.reflect.Constructor

class MinimumAmountJsonAdapter(
  moshi: b0_2
) : o_2<MinimumAmount>() {

  /**
   * Filled on the first call that takes the defaults path. Concurrent first calls may each fetch
   * it, and any fetched copy serves.
   */
  @Volatile
  private var constructorRef: Constructor<MinimumAmount>? = null

  private val options: t_2.a_2 =
    t_2.a_2.a(
      "amount",
      "currency"
    )

  private val amountAdapter: o_2<Long?> =
    moshi.b(Long::class.javaObjectType, emptySet(), "amount")

  private val currencyAdapter: o_2<String?> =
    moshi.b(String::class.java, emptySet(), "currency")

  override fun a(reader: t_2): MinimumAmount {
    reader.g()

    var amount: Long? = null
    var currency: String? = null
    // Bit 1 (value 2) still set means currency needs its default. Starting from -1 sets every bit.
    var mask0 = -1

    while (reader.p()) {
      // Index order follows options, so 0 is amount and 1 is currency.
      when (reader.T(options)) {
        -1 -> {
          reader.a0()
          reader.c0()
        }

        0 -> amount = amountAdapter.a(reader)
        1 -> {
          currency = currencyAdapter.a(reader)
          // currency was present, so its default value is not needed
          mask0 = mask0 and 2.inv()
        }
      }
    }

    reader.l()
    // -1 with bit 1 cleared is -3, so this holds only when currency was read. Amount never touches
    // the mask.
    if (mask0 == -3) {
      return MinimumAmount(amount, currency)
    }
    // currency missing: go through the synthetic defaults constructor so its default applies
    val localConstructor = this.constructorRef
      ?: MinimumAmount::class.java.getDeclaredConstructor(
        Long::class.javaObjectType,
        String::class.java,
        Int::class.javaPrimitiveType,
        b_2.c
      ).also { this.constructorRef = it }
    return localConstructor.newInstance(amount, currency, mask0, null)
  }

  override fun c(writer: y_2, value: MinimumAmount?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("amount")
    amountAdapter.c(writer, value.amount)
    writer.w("currency")
    currencyAdapter.c(writer, value.currency)
    writer.m()
  }

  override fun toString(): String =
    "GeneratedJsonAdapter(MinimumAmount)"
}
