/*
 * Reads and writes the Shopify settings object, whose two keys are both required non-null strings
 * handled by one shared string adapter. Reading fails on an explicit null as soon as it meets one,
 * and on an absent key after the object ends. Writing emits both keys in a fixed order.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InitResponse_ShopifySettingsJsonAdapter(moshi: Moshi) :
    JsonAdapter<InitResponse.ShopifySettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("store_domain",
      "shopify_api_key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "storeDomain")

  override fun toString(): String = "GeneratedJsonAdapter(InitResponse.ShopifySettings)"

  override fun fromJson(reader: JsonReader): InitResponse.ShopifySettings {
    var storeDomain: String? = null
    var shopifyApiKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> storeDomain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeDomain",
            "store_domain", reader)
        // The first name passed is the Kotlin property, shopifyAPIKey, and the second is the JSON
        // key, so the failure names both spellings.
        1 -> shopifyApiKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopifyAPIKey", "shopify_api_key", reader)
        -1 -> {
        // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys are absent, the store_domain check runs first and is the failure reported.
    return InitResponse.ShopifySettings(
        storeDomain = storeDomain ?: throw Util.missingProperty("storeDomain", "store_domain",
            reader),
        shopifyAPIKey = shopifyApiKey ?: throw Util.missingProperty("shopifyAPIKey",
            "shopify_api_key", reader))
  }

  override fun toJson(writer: JsonWriter, value: InitResponse.ShopifySettings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("store_domain")
    stringAdapter.toJson(writer, value.storeDomain)
    writer.name("shopify_api_key")
    stringAdapter.toJson(writer, value.shopifyAPIKey)
    writer.endObject()
  }
}
