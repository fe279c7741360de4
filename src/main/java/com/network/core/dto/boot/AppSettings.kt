/*
 * Boot-time settings made of twelve nullable strings: app name, theme, merchant email,
 * platform-specific icons and bundle ids, and several URLs. @Json gives each one its snake_case
 * key, and a key absent from the input leaves that property null.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppSettings(
    @Json(name = "app_name")
    val appName: String?,
    @Json(name = "theme_id")
    val themeId: String?,
    @Json(name = "app_icon_ios")
    val appIconIos: String?,
    @Json(name = "primary_color")
    val primaryColor: String?,
    @Json(name = "merchant_email")
    val merchantEmail: String?,
    @Json(name = "google_json_url")
    val googleJsonUrl: String?,
    @Json(name = "app_icon_android")
    val appIconAndroid: String?,
    @Json(name = "google_plist_url")
    val googlePlistUrl: String?,
    @Json(name = "app_bundle_id_ios")
    val appBundleIdIos: String?,
    @Json(name = "privacy_policy_url")
    val privacyPolicyUrl: String?,
    @Json(name = "app_bundle_id_android")
    val appBundleIdAndroid: String?,
    @Json(name = "terms_and_conditions_url")
    val termsAndConditionsUrl: String?
)
