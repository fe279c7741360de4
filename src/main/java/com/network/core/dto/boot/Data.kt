/*
 * Holds a shop's boot payload, mapping snake_case JSON keys to camelCase properties through @Json
 * names, with nested settings, plan, configuration and integration objects.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a missing or null key gives null and does not fail the parse;
 * forceUpdate alone also declares null as its default.
 */
@JsonClass(generateAdapter = true)
data class Data(
    val id: Long?,

    val name: String?,

    @Json(name = "contact_number")
    val contactNumber: String?,

    @Json(name = "shop_domain")
    val shopDomain: String?,

    @Json(name = "sales_channel")
    val salesChannel: String?,

    val address: String?,

    val status: String?,

    val metadata: Metadata?,

    @Json(name = "theme_id")
    val themeId: Long?,

    @Json(name = "home_page_id")
    val homePageId: String?,

    @Json(name = "category_page_id")
    val categoryPageId: String?,

    @Json(name = "appstore_settings")
    val appstoreSettings: AppstoreSettings?,

    @Json(name = "app_settings")
    val appSettings: AppSettings?,

    @Json(name = "pricing_plan")
    val pricingPlan: PricingPlan?,

    val configurations: List<Configuration>?,

    val integrations: List<Integration>?,

    @Json(name = "storefront_token")
    val storefrontToken: String?,

    @Json(name = "force_update")
    val forceUpdate: InitResponse.ForceUpdate? = null
)
