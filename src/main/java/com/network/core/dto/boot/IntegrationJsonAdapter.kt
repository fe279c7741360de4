/*
 * Converts Integration to and from a JSON object by mapping each snake_case key to its property.
 * The options table fixes the key positions that fromJson's index dispatch depends on. Four shared
 * delegate adapters handle the Long, String, list and Boolean values in both directions. Reading
 * leaves missing keys null and drops unknown ones. Writing emits every key name in one fixed order
 * and leaves how each null value is written to the delegate and the writer.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class IntegrationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Integration>() {
  /**
   * selectName returns a key's position in this list, and the when in fromJson dispatches on that
   * number. For example, "api_key" yields 4, so inserting a name here shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "integration_id",
      "merchant_id", "integration_name", "api_key", "secret_key", "store_hash", "type", "source",
      "status", "images", "is_integrated", "is_enabled", "description")

  /**
   * One adapter serves id, integration_id and merchant_id. The boxed Java type lets it return null
   * for a JSON null. The last argument only labels the property in Moshi's error messages.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  /**
   * All seven string properties share this adapter, although it is labelled with integrationName.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "integrationName")

  /**
   * images is typed as a List of Any, so its elements come out as whatever Moshi builds for
   * untyped JSON values rather than as one fixed class.
   */
  private val objectListAdapter: JsonAdapter<List<Any>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "images")

  /**
   * Shared by is_integrated and is_enabled.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isIntegrated")

  override fun toString(): String = "GeneratedJsonAdapter(Integration)"

  /**
   * Accepts the keys in any order. If a key appears twice, the last value wins, and a missing key
   * leaves its local null. So {} yields an Integration with every field null.
   */
  override fun fromJson(reader: JsonReader): Integration {
    var id: Long? = null
    var integrationId: Long? = null
    var merchantId: Long? = null
    var integrationName: String? = null
    var apiKey: String? = null
    var secretKey: String? = null
    var storeHash: String? = null
    var type: String? = null
    var source: String? = null
    var status: String? = null
    var images: List<Any>? = null
    var isIntegrated: Boolean? = null
    var isEnabled: Boolean? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For names not in options, selectName returns -1. That branch must skip both the name and
      // its value, or the next hasNext would land on the stray value.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader)
        1 -> integrationId = longAdapter.fromJson(reader)
        2 -> merchantId = longAdapter.fromJson(reader)
        3 -> integrationName = stringAdapter.fromJson(reader)
        4 -> apiKey = stringAdapter.fromJson(reader)
        5 -> secretKey = stringAdapter.fromJson(reader)
        6 -> storeHash = stringAdapter.fromJson(reader)
        7 -> type = stringAdapter.fromJson(reader)
        8 -> source = stringAdapter.fromJson(reader)
        9 -> status = stringAdapter.fromJson(reader)
        10 -> images = objectListAdapter.fromJson(reader)
        11 -> isIntegrated = booleanAdapter.fromJson(reader)
        12 -> isEnabled = booleanAdapter.fromJson(reader)
        13 -> description = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is left just after this object for a caller that
    // is parsing an enclosing document.
    reader.endObject()
    return Integration(
        id = id,
        integrationId = integrationId,
        merchantId = merchantId,
        integrationName = integrationName,
        apiKey = apiKey,
        secretKey = secretKey,
        storeHash = storeHash,
        type = type,
        source = source,
        status = status,
        images = images,
        isIntegrated = isIntegrated,
        isEnabled = isEnabled,
        description = description
    )
  }

  /**
   * A null Integration is refused here instead of being written as JSON null. A caller that needs
   * null output has to wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Integration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("integration_id")
    longAdapter.toJson(writer, value.integrationId)
    writer.name("merchant_id")
    longAdapter.toJson(writer, value.merchantId)
    writer.name("integration_name")
    stringAdapter.toJson(writer, value.integrationName)
    writer.name("api_key")
    stringAdapter.toJson(writer, value.apiKey)
    writer.name("secret_key")
    stringAdapter.toJson(writer, value.secretKey)
    writer.name("store_hash")
    stringAdapter.toJson(writer, value.storeHash)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("images")
    objectListAdapter.toJson(writer, value.images)
    writer.name("is_integrated")
    booleanAdapter.toJson(writer, value.isIntegrated)
    writer.name("is_enabled")
    booleanAdapter.toJson(writer, value.isEnabled)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
