/*
 * Converts a CouponRail to and from a JSON object with coupons and visibility_time keys. The
 * coupons list is handled by an adapter built for List of Coupon, and the nullable time frame by
 * its own adapter. fromJson clears bit 0 of a mask when coupons appears, which picks either the
 * primary constructor or a cached reflective defaults constructor. That second path lets an absent
 * coupons key fall back to its declared default list.
 */
package com.network.core.dto.pages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [CouponRail]
 * 
 * @see CouponRail
 */
class CouponRailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CouponRail>() {
   val options: JsonReader.Options = JsonReader.Options.of("coupons", "visibility_time")

   val couponsAdapter: JsonAdapter<List<Coupon>> =
       moshi.adapter<List<Coupon>>(Types.newParameterizedType(List::class.java, Coupon::class.java), emptySet(),
      "coupons")

   val visibilityTimeAdapter: JsonAdapter<ElementVisibleTimeFrame?> =
       moshi.adapter<ElementVisibleTimeFrame?>(ElementVisibleTimeFrame::class.java, emptySet(), "visibility_time")
  @Volatile
   private var constructorCache: Constructor<CouponRail>? = null

   override fun fromJson(reader: JsonReader): CouponRail {
    // Bit 0 is cleared once "coupons" has been read; a set bit means the default value is used.
    var mask0 = -1
    var localCoupons: List<Coupon>? = null
    var localVisibilityTime: ElementVisibleTimeFrame? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          localCoupons = this.couponsAdapter.fromJson(reader)
          // An explicit JSON null for coupons throws a JsonDataException rather than falling back
          // to the default, which applies only when the key is absent.
          if (localCoupons == null) throw Util.unexpectedNull("coupons", "coupons", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localVisibilityTime = this.visibilityTimeAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, with only visibility_time present the mask stays -1, so the else branch runs
    // and localCoupons is passed as null and ignored.
    return if (mask0 == 0xfffffffe.toInt()) {
      CouponRail(
        coupons = localCoupons as List<Coupon>,
        visibility_time = localVisibilityTime
      )
    } else {
      val localConstructor = this.constructorCache ?:
          CouponRail::class.java.getDeclaredConstructor(List::class.java, ElementVisibleTimeFrame::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it
      }
      // The trailing null fills the marker parameter, which exists only to make this constructor's
      // signature distinct.
      localConstructor.newInstance(localCoupons, localVisibilityTime, mask0, null)
    }
  }

   override fun toJson(writer: JsonWriter, value_: CouponRail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coupons")
    this.couponsAdapter.toJson(writer, value_.coupons)
    writer.name("visibility_time")
    // A null visibility_time is passed through to the nested adapter unchanged.
    this.visibilityTimeAdapter.toJson(writer, value_.visibility_time)
    writer.endObject()
  }

  /**
   * 32 is the length of GeneratedJsonAdapter(CouponRail): 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CouponRail").append(')')
    }
}
