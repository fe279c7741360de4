/*
 * Converts one available-integration entry between JSON and InitResponse.AvailableIntegrations.
 * integration and source are required and are decoded by the adapters for their own types;
 * api_key, secret_key and store_hash are optional strings that share a single adapter. fromJson
 * reports two distinct failures. An explicit JSON null for a required field throws immediately
 * while reading, and a required field that never appeared throws only after the object ends.
 */
package com.network.core.dto.boot

import installation.StringHelper

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter

import com.squareup.moshi.internal.Util

public class InitResponse_AvailableIntegrationsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitResponse.AvailableIntegrations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("integration", "source",
      "api_key", "secret_key", "store_hash")

  private val integrationAdapter: JsonAdapter<InitResponse.AvailableIntegrations.Integration?> =
      moshi.adapter(InitResponse.AvailableIntegrations.Integration::class.java, emptySet(), "integration")

  private val sourceAdapter: JsonAdapter<InitResponse.AvailableIntegrations.IntegrationType?> =
      moshi.adapter(InitResponse.AvailableIntegrations.IntegrationType::class.java, emptySet(), "source")

  /**
   * Shared by api_key, secret_key and store_hash; the "api_key" argument only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "api_key")

  override fun toString(): String =
      StringHelper.build(56, "GeneratedJsonAdapter(InitResponse.AvailableIntegrations)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse.AvailableIntegrations {
    var integration: InitResponse.AvailableIntegrations.Integration? = null
    var source: InitResponse.AvailableIntegrations.IntegrationType? = null
    var apiKey: String? = null
    var secretKey: String? = null
    var storeHash: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit "integration": null is rejected here through Util.unexpectedNull before
          // the rest of the object is read.
          integration = integrationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integration", "integration",
              reader)
        }
        1 -> {
          source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
        }
        2 -> apiKey = stringAdapter.fromJson(reader)
        3 -> secretKey = stringAdapter.fromJson(reader)
        4 -> storeHash = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A required name absent from the JSON leaves its local null, which the elvis turns into a
    // Util.missingProperty error; for example {"integration": x, "api_key": "k"} fails on source.
    return InitResponse.AvailableIntegrations(
        integration = integration ?: throw Util.missingProperty("integration", "integration", reader),
        source = source ?: throw Util.missingProperty("source", "source", reader),
        apiKey = apiKey,
        secretKey = secretKey,
        storeHash = storeHash
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse.AvailableIntegrations?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The optional strings are written even when null, so serializeNulls on the writer controls
    // whether they appear.
    writer.beginObject()
    writer.name("integration")
    integrationAdapter.toJson(writer, value_.integration)
    writer.name("source")
    sourceAdapter.toJson(writer, value_.source)
    writer.name("api_key")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.name("secret_key")
    stringAdapter.toJson(writer, value_.secretKey)
    writer.name("store_hash")
    stringAdapter.toJson(writer, value_.storeHash)
    writer.endObject()
  }
}
