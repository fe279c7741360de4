/*
 * Describes app store listing details as sixteen nullable strings, each bound by @Json to a
 * snake_case key, so a key missing from the payload ends up null rather than causing a parse
 * error. AppstoreSettingsJsonAdapter converts it to and from JSON.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi finds AppstoreSettingsJsonAdapter by appending JsonAdapter to
 * this class name and builds it through its Moshi constructor.
 */
@JsonClass(generateAdapter = true)
data class AppstoreSettings(
    @Json(name = "app_icon")
    val appIcon: String?,
    @Json(name = "app_name")
    val appName: String?,
    @Json(name = "keywords")
    val keywords: String?,
    @Json(name = "copyright")
    val copyright: String?,
    @Json(name = "google_json")
    val googleJson: String?,
    @Json(name = "support_url")
    val supportUrl: String?,
    @Json(name = "app_subtitle")
    val appSubtitle: String?,
    @Json(name = "google_plist")
    val googlePlist: String?,
    @Json(name = "bundle_id_ios")
    val bundleIdIos: String?,
    @Json(name = "marketing_url")
    val marketingUrl: String?,
    @Json(name = "app_description")
    val appDescription: String?,
    @Json(name = "app_display_name")
    val appDisplayName: String?,
    @Json(name = "default_language")
    val defaultLanguage: String?,
    @Json(name = "promotional_text")
    val promotionalText: String?,
    @Json(name = "bundle_id_android")
    val bundleIdAndroid: String?,
    @Json(name = "privacy_policy_url")
    val privacyPolicyUrl: String?
)
