package com.network.core.dto.boot

import bs.k_2
import bs.p_2

/**
 * Every field is nullable with no default, so a missing key leaves null and the adapter needs no
 * mask. The name strings must match the adapter's options list.
 */
@p_2(generateAdapter = true)
data class AppSettings(
    @k_2(name = "app_name")
    val appName: String?,
    @k_2(name = "theme_id")
    val themeId: String?,
    @k_2(name = "app_icon_ios")
    val appIconIos: String?,
    @k_2(name = "primary_color")
    val primaryColor: String?,
    @k_2(name = "merchant_email")
    val merchantEmail: String?,
    @k_2(name = "google_json_url")
    val googleJsonUrl: String?,
    @k_2(name = "app_icon_android")
    val appIconAndroid: String?,
    @k_2(name = "google_plist_url")
    val googlePlistUrl: String?,
    @k_2(name = "app_bundle_id_ios")
    val appBundleIdIos: String?,
    @k_2(name = "privacy_policy_url")
    val privacyPolicyUrl: String?,
    @k_2(name = "app_bundle_id_android")
    val appBundleIdAndroid: String?,
    @k_2(name = "terms_and_conditions_url")
    val termsAndConditionsUrl: String?
)
