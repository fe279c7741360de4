/*
 * Turns the app's start-up response JSON into an InitResponse and back. It holds one delegate
 * adapter per top-level section, all obtained from Moshi when this adapter is constructed.
 * fromJson reads the thirteen known keys in any order and ignores the rest. It then requires seven
 * sections to be present: inventory, product card, cart, help, app and shopify settings, plus the
 * integrations list. The share, search page, product page and force-update sections and both page
 * ids may be absent or null. toJson writes all thirteen keys in options order, taking the list
 * from availableIntegrations and the category id from category_page_id.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import installation.StringHelper

class InitResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InitResponse>() {
  /**
   * Position i in this list is branch i of the when in fromJson; for example, "help_settings" is 3
   * and "category_page_id" is 12. A new key must be appended here and given a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "inventory_settings",
      "product_card_settings",
      "cart_settings",
      "help_settings",
      "app_share_settings",
      "app_settings",
      "shopify_settings",
      "integrations",
      "search_page_settings",
      "product_page_settings",
      "force_update",
      "home_page_id",
      "category_page_id"
  )

  private val inventorySettingsAdapter: JsonAdapter<InventorySettings> =
      moshi.adapter(InventorySettings::class.java, emptySet(), "inventory_settings")

  private val productCardSettingsAdapter: JsonAdapter<ProductCardSettings> =
      moshi.adapter(ProductCardSettings::class.java, emptySet(), "product_card_settings")

  private val cartSettingsAdapter: JsonAdapter<CartSettings> =
      moshi.adapter(CartSettings::class.java, emptySet(), "cart_settings")

  private val helpCenterSettingsAdapter: JsonAdapter<HelpCenterSettings> =
      moshi.adapter(HelpCenterSettings::class.java, emptySet(), "help_settings")

  private val shareSettingsAdapter: JsonAdapter<ShareSettings?> =
      moshi.adapter(ShareSettings::class.java, emptySet(), "app_share_settings")

  private val appSettingsAdapter: JsonAdapter<InitResponse.AppSettings> =
      moshi.adapter(InitResponse.AppSettings::class.java, emptySet(), "app_settings")

  private val shopifySettingsAdapter: JsonAdapter<InitResponse.ShopifySettings> =
      moshi.adapter(InitResponse.ShopifySettings::class.java, emptySet(), "shopify_settings")

  /**
   * Types.newParameterizedType builds the List<AvailableIntegrations> type, so Moshi supplies a
   * list adapter that decodes each element with the element type's adapter instead of returning
   * raw maps.
   */
  private val integrationsAdapter: JsonAdapter<List<InitResponse.AvailableIntegrations>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InitResponse.AvailableIntegrations::class.java), emptySet(),
      "integrations")

  private val searchPageSettingsAdapter: JsonAdapter<InitResponse.SearchPageSettings?> =
      moshi.adapter(InitResponse.SearchPageSettings::class.java, emptySet(), "search_page_settings")

  private val productPageSettingsAdapter: JsonAdapter<InitResponse.ProductPageSettings?> =
      moshi.adapter(InitResponse.ProductPageSettings::class.java, emptySet(), "product_page_settings")

  private val forceUpdateAdapter: JsonAdapter<InitResponse.ForceUpdate?> =
      moshi.adapter(InitResponse.ForceUpdate::class.java, emptySet(), "force_update")

  /**
   * One nullable String adapter serves both home_page_id and category_page_id; the "home_page_id"
   * label only names it in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "home_page_id")

  override fun toString(): String =
      StringHelper.build(34, "GeneratedJsonAdapter(InitResponse)", "toString(...)")

  override fun fromJson(reader: JsonReader): InitResponse {
    reader.beginObject()
    // Every slot starts as null. After the loop, a required slot that is still null means its key
    // never appeared, since a JSON null for a required key would already have thrown.
    var inventorySettings: InventorySettings? = null
    var productCardSettings: ProductCardSettings? = null
    var cartSettings: CartSettings? = null
    var helpCenterSettings: HelpCenterSettings? = null
    var shareSettings: ShareSettings? = null
    var appSettings: InitResponse.AppSettings? = null
    var shopifySettings: InitResponse.ShopifySettings? = null
    var integrations: List<InitResponse.AvailableIntegrations>? = null
    var searchPageSettings: InitResponse.SearchPageSettings? = null
    var productPageSettings: InitResponse.ProductPageSettings? = null
    var forceUpdate: InitResponse.ForceUpdate? = null
    var homePageId: String? = null
    var categoryPageId: String? = null
    // Keys may arrive in any order, and a repeated key overwrites the value read before it.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Example: "inventory_settings": null throws here at once instead of reaching the
          // missing-property checks after the loop.
          inventorySettings = inventorySettingsAdapter.fromJson(reader)
          if (inventorySettings == null) {
            throw Util.unexpectedNull("inventory_settings", "inventory_settings", reader)
          }
        }

        1 -> {
          productCardSettings = productCardSettingsAdapter.fromJson(reader)
          if (productCardSettings == null) {
            throw Util.unexpectedNull("product_card_settings", "product_card_settings", reader)
          }
        }

        2 -> {
          cartSettings = cartSettingsAdapter.fromJson(reader)
          if (cartSettings == null) {
            throw Util.unexpectedNull("cart_settings", "cart_settings", reader)
          }
        }

        3 -> {
          helpCenterSettings = helpCenterSettingsAdapter.fromJson(reader)
          if (helpCenterSettings == null) {
            throw Util.unexpectedNull("help_settings", "help_settings", reader)
          }
        }

        // app_share_settings has no null check, so an explicit null and an absent key both leave
        // shareSettings null; the same holds for branches 8 to 12.
        4 -> {
          shareSettings = shareSettingsAdapter.fromJson(reader)
        }

        5 -> {
          appSettings = appSettingsAdapter.fromJson(reader)
          if (appSettings == null) {
            throw Util.unexpectedNull("app_settings", "app_settings", reader)
          }
        }

        6 -> {
          shopifySettings = shopifySettingsAdapter.fromJson(reader)
          if (shopifySettings == null) {
            throw Util.unexpectedNull("shopify_settings", "shopify_settings", reader)
          }
        }

        7 -> {
          // An empty array passes this check; only null or a missing key is rejected, so
          // integrations may legitimately be an empty list.
          integrations = integrationsAdapter.fromJson(reader)
          if (integrations == null) {
            throw Util.unexpectedNull("integrations", "integrations", reader)
          }
        }

        8 -> {
          searchPageSettings = searchPageSettingsAdapter.fromJson(reader)
        }

        9 -> {
          productPageSettings = productPageSettingsAdapter.fromJson(reader)
        }

        10 -> {
          forceUpdate = forceUpdateAdapter.fromJson(reader)
        }

        11 -> {
          // home_page_id and category_page_id share one adapter, but each branch writes only its
          // own variable.
          homePageId = stringAdapter.fromJson(reader)
        }

        12 -> {
          categoryPageId = stringAdapter.fromJson(reader)
        }

        -1 -> {
          reader.skipName()
          // Anything outside the thirteen known keys is consumed whole so the reader stays
          // positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run in options order, so a body missing both cart_settings and
    // app_settings is reported as missing cart_settings.
    if (inventorySettings == null) {
      throw Util.missingProperty("inventory_settings", "inventory_settings", reader)
    }
    if (productCardSettings == null) {
      throw Util.missingProperty("product_card_settings", "product_card_settings", reader)
    }
    if (cartSettings == null) {
      throw Util.missingProperty("cart_settings", "cart_settings", reader)
    }
    if (helpCenterSettings == null) {
      throw Util.missingProperty("help_settings", "help_settings", reader)
    }
    if (appSettings == null) {
      throw Util.missingProperty("app_settings", "app_settings", reader)
    }
    if (shopifySettings == null) {
      throw Util.missingProperty("shopify_settings", "shopify_settings", reader)
    }
    if (integrations == null) {
      throw Util.missingProperty("integrations", "integrations", reader)
    }
    // Arguments are positional and must follow the InitResponse constructor order. The seven
    // required values are smart-cast to non-null by the checks above, while the six optional ones
    // may still be null.
    return InitResponse(
        inventorySettings,
        productCardSettings,
        cartSettings,
        helpCenterSettings,
        shareSettings,
        appSettings,
        shopifySettings,
        integrations,
        searchPageSettings,
        productPageSettings,
        forceUpdate,
        homePageId,
        categoryPageId,
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitResponse?) {
    // A null InitResponse is refused outright instead of being written as JSON null; the message
    // points to nullSafe() for callers that need that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inventory_settings")
    inventorySettingsAdapter.toJson(writer, value_.inventorySettings)
    writer.name("product_card_settings")
    productCardSettingsAdapter.toJson(writer, value_.productCardSettings)
    writer.name("cart_settings")
    cartSettingsAdapter.toJson(writer, value_.cartSettings)
    writer.name("help_settings")
    helpCenterSettingsAdapter.toJson(writer, value_.helpCenterSettings)
    // Optional sections are passed to their adapters as they are, null included, while the
    // required ones are non-null on any InitResponse built by fromJson.
    writer.name("app_share_settings")
    shareSettingsAdapter.toJson(writer, value_.shareSettings)
    writer.name("app_settings")
    appSettingsAdapter.toJson(writer, value_.appSettings)
    writer.name("shopify_settings")
    shopifySettingsAdapter.toJson(writer, value_.shopifySettings)
    writer.name("integrations")
    // The list is written under "integrations", the key fromJson reads, although the property is
    // named availableIntegrations.
    integrationsAdapter.toJson(writer, value_.availableIntegrations)
    writer.name("search_page_settings")
    searchPageSettingsAdapter.toJson(writer, value_.searchPageSettings)
    writer.name("product_page_settings")
    productPageSettingsAdapter.toJson(writer, value_.productPageSettings)
    writer.name("force_update")
    forceUpdateAdapter.toJson(writer, value_.forceUpdate)
    writer.name("home_page_id")
    stringAdapter.toJson(writer, value_.homePageId)
    writer.name("category_page_id")
    // category_page_id goes through the same nullable String adapter as home_page_id.
    stringAdapter.toJson(writer, value_.category_page_id)
    writer.endObject()
  }
}
