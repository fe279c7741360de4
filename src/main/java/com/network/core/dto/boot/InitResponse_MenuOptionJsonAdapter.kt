package com.network.core.dto.boot

import installation.ToStringHelper

import bs.b0_2
import bs.t_2
import bs.y_2
import bs.o_2

import ds.b_2

/**
 * type is required; url and title are optional and share one String adapter.
 */
public class InitResponse_MenuOptionJsonAdapter(
  moshi: b0_2,
) : o_2<InitResponse.MenuOption>() {
  private val options: t_2.a_2 = t_2.a_2.a("type", "url", "title")

  private val typeAdapter: o_2<InitResponse.MenuOption.MenuType?> =
      moshi.b(InitResponse.MenuOption.MenuType::class.java, emptySet(), "type")

  private val stringAdapter: o_2<String?> = moshi.b(String::class.java, emptySet(), "url")

  override fun toString(): String =
      ToStringHelper.build(45, "GeneratedJsonAdapter(InitResponse.MenuOption)", "toString(...)")

  override fun a(reader: t_2): InitResponse.MenuOption {
    var type: InitResponse.MenuOption.MenuType? = null
    var url: String? = null
    var title: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.a0()
          reader.c0()
        }
        0 -> {
          // A null type throws at once; an absent type throws after the loop, when the object is
          // built.
          type = typeAdapter.a(reader) ?: throw b_2.j("type", "type", reader)
        }
        1 -> url = stringAdapter.a(reader)
        2 -> title = stringAdapter.a(reader)
      }
    }
    reader.l()
    return InitResponse.MenuOption(
        type = type ?: throw b_2.e("type", "type", reader),
        url = url,
        title = title
    )
  }

  /**
   * All three names are written even when url or title is null.
   */
  override fun c(writer: y_2, value_: InitResponse.MenuOption?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("type")
    typeAdapter.c(writer, value_.type)
    writer.w("url")
    stringAdapter.c(writer, value_.url)
    writer.w("title")
    stringAdapter.c(writer, value_.title)
    writer.m()
  }
}
