/*
 * Reads and writes the web-link display object as JSON without any defaults path. Every key is
 * read into a nullable local, and the object is built with its ordinary constructor once the JSON
 * object ends. show_web_link, action_url and title are required, while type, image_src, namespace
 * and key may be null or absent. Writing emits all seven keys in a fixed order through the same
 * field adapters.
 */
package com.network.core.dto.boot

import com.network.core.dto.boot.InitResponse.ProductDisplayWebLink
import com.network.core.dto.boot.InitResponse.WebLinkType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InitResponse_ProductDisplayWebLinkJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductDisplayWebLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("show_web_link",
      "type", "image_src", "action_url", "namespace", "key", "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "show_web_link")

  /**
   * This adapter is typed nullable and branch 1 does not check its result, so a null type passes
   * straight into the object.
   */
  private val webLinkTypeAdapter: JsonAdapter<WebLinkType?> =
      moshi.adapter(WebLinkType::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image_src")

  /**
   * One non-null string adapter serves both action_url and title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action_url")

  override fun toString(): String = "GeneratedJsonAdapter(InitResponse.ProductDisplayWebLink)"

  override fun fromJson(reader: JsonReader): ProductDisplayWebLink {
    // The Boolean is held boxed so that null can mean the key was never seen, which the builder
    // below turns into a missing-property failure.
    var showWebLink: Boolean? = null
    var type: WebLinkType? = null
    var imageSrc: String? = null
    var actionUrl: String? = null
    var namespace: String? = null
    var key: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the object is read again, and the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> showWebLink = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_web_link",
            "show_web_link", reader)
        1 -> type = webLinkTypeAdapter.fromJson(reader)
        2 -> imageSrc = nullableStringAdapter.fromJson(reader)
        3 -> actionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_url",
            "action_url", reader)
        4 -> namespace = nullableStringAdapter.fromJson(reader)
        5 -> key = nullableStringAdapter.fromJson(reader)
        6 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several required keys are missing, show_web_link
    // is reported first, then action_url, then title.
    return ProductDisplayWebLink(
        show_web_link = showWebLink ?: throw Util.missingProperty("show_web_link", "show_web_link",
            reader),
        type = type,
        image_src = imageSrc,
        action_url = actionUrl ?: throw Util.missingProperty("action_url", "action_url", reader),
        namespace = namespace,
        key = key,
        title = title ?: throw Util.missingProperty("title", "title", reader))
  }

  override fun toJson(writer: JsonWriter, value: ProductDisplayWebLink?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_web_link")
    booleanAdapter.toJson(writer, value.show_web_link)
    writer.name("type")
    webLinkTypeAdapter.toJson(writer, value.type)
    writer.name("image_src")
    nullableStringAdapter.toJson(writer, value.image_src)
    writer.name("action_url")
    stringAdapter.toJson(writer, value.action_url)
    writer.name("namespace")
    nullableStringAdapter.toJson(writer, value.namespace)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
