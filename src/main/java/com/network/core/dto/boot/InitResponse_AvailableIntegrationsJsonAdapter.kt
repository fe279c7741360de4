package com.network.core.dto.boot

import installation.ToStringHelper

import bs.b0_2
import bs.t_2
import bs.y_2
import bs.o_2

import ds.b_2

/**
 * integration and source are required; api_key, secret_key and store_hash may be absent or null.
 */
public class InitResponse_AvailableIntegrationsJsonAdapter(
  moshi: b0_2,
) : o_2<InitResponse.AvailableIntegrations>() {
  private val options: t_2.a_2 = t_2.a_2.a("integration", "source",
      "api_key", "secret_key", "store_hash")

  private val integrationAdapter: o_2<InitResponse.AvailableIntegrations.Integration?> =
      moshi.b(InitResponse.AvailableIntegrations.Integration::class.java, emptySet(), "integration")

  private val sourceAdapter: o_2<InitResponse.AvailableIntegrations.IntegrationType?> =
      moshi.b(InitResponse.AvailableIntegrations.IntegrationType::class.java, emptySet(), "source")

  /**
   * One String adapter serves all three key fields.
   */
  private val stringAdapter: o_2<String?> = moshi.b(String::class.java, emptySet(), "api_key")

  override fun toString(): String =
      ToStringHelper.build(56, "GeneratedJsonAdapter(InitResponse.AvailableIntegrations)", "toString(...)")

  override fun a(reader: t_2): InitResponse.AvailableIntegrations {
    var integration: InitResponse.AvailableIntegrations.Integration? = null
    var source: InitResponse.AvailableIntegrations.IntegrationType? = null
    var apiKey: String? = null
    var secretKey: String? = null
    var storeHash: String? = null
    reader.g()
    while (reader.p()) {
      when (reader.T(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.a0()
          reader.c0()
        }
        0 -> {
          // An explicit null throws here, while reading, rather than after the loop.
          integration = integrationAdapter.a(reader) ?: throw b_2.j("integration", "integration",
              reader)
        }
        1 -> {
          source = sourceAdapter.a(reader) ?: throw b_2.j("source", "source", reader)
        }
        2 -> apiKey = stringAdapter.a(reader)
        3 -> secretKey = stringAdapter.a(reader)
        4 -> storeHash = stringAdapter.a(reader)
      }
    }
    reader.l()
    // A required name that never appeared in the object throws here, only after the whole object
    // has been read.
    return InitResponse.AvailableIntegrations(
        integration = integration ?: throw b_2.e("integration", "integration", reader),
        source = source ?: throw b_2.e("source", "source", reader),
        apiKey = apiKey,
        secretKey = secretKey,
        storeHash = storeHash
    )
  }

  /**
   * All five names are written in options order, whatever their values.
   */
  override fun c(writer: y_2, value_: InitResponse.AvailableIntegrations?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.w("integration")
    integrationAdapter.c(writer, value_.integration)
    writer.w("source")
    sourceAdapter.c(writer, value_.source)
    writer.w("api_key")
    stringAdapter.c(writer, value_.apiKey)
    writer.w("secret_key")
    stringAdapter.c(writer, value_.secretKey)
    writer.w("store_hash")
    stringAdapter.c(writer, value_.storeHash)
    writer.m()
  }
}
