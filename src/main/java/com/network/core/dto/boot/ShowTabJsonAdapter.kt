package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

public class ShowTabJsonAdapter(
  moshi: b0_2
) : o_2<ShowTab>() {
  /**
   * Index order matches the when branches in a, 0 through 6. Keep both in step when adding a key.
   */
  private val options: t_2.a_2 = t_2.a_2.a("content_type",
      "action_url", "title", "show_tab", "image_src", "namespace", "key")

  private val stringAdapter: o_2<String?> = moshi.b<String?>(String::class.java, emptySet(),
      "content_type")

  /**
   * This adapter is typed Boolean?, so a null or absent show_tab stays null instead of failing.
   */
  private val booleanAdapter: o_2<Boolean?> = moshi.b<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "show_tab")

  /**
   * 29 is 21 for the prefix, 7 for ShowTab and 1 for ')'.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ShowTab").append(')') }

  /**
   * All fields are optional. The object is built from whatever keys appear, and the rest are left
   * null.
   */
  public override fun a(reader: t_2): ShowTab {
    var contentType: String? = null
    var actionUrl: String? = null
    var title: String? = null
    var showTab: Boolean? = null
    var imageSrc: String? = null
    var namespace: String? = null
    var key: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.a0()
        reader.c0()
      }
      0 -> contentType = stringAdapter.a(reader)
      1 -> actionUrl = stringAdapter.a(reader)
      2 -> title = stringAdapter.a(reader)
      3 -> showTab = booleanAdapter.a(reader)
      4 -> imageSrc = stringAdapter.a(reader)
      5 -> namespace = stringAdapter.a(reader)
      6 -> key = stringAdapter.a(reader)
      }
    }
    reader.l()
    return ShowTab(
        content_type = contentType,
        action_url = actionUrl,
        title = title,
        show_tab = showTab,
        image_src = imageSrc,
        namespace = namespace,
        key = key
    )
  }

  public override fun c(writer: y_2, value_: ShowTab?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still passed to the adapters, so every key is always written.
    writer.g()
    writer.w("content_type")
    stringAdapter.c(writer, value_.content_type)
    writer.w("action_url")
    stringAdapter.c(writer, value_.action_url)
    writer.w("title")
    stringAdapter.c(writer, value_.title)
    writer.w("show_tab")
    booleanAdapter.c(writer, value_.show_tab)
    writer.w("image_src")
    stringAdapter.c(writer, value_.image_src)
    writer.w("namespace")
    stringAdapter.c(writer, value_.namespace)
    writer.w("key")
    stringAdapter.c(writer, value_.key)
    writer.m()
  }
}
