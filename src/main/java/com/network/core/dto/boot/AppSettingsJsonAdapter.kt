package com.network.core.dto.boot

import bs.b0_2
import bs.o_2
import bs.t_2
import bs.y_2

class AppSettingsJsonAdapter(
    moshi: b0_2
) : o_2<AppSettings>() {
    /**
     * A name's position in this list is the number the when below matches on. Inserting a name
     * shifts every later branch.
     */
    private val options: t_2.a_2 = t_2.a_2.a("app_name",
        "theme_id", "app_icon_ios", "primary_color", "merchant_email", "google_json_url",
        "app_icon_android", "google_plist_url", "app_bundle_id_ios", "privacy_policy_url",
        "app_bundle_id_android", "terms_and_conditions_url")

    /**
     * One adapter serves all twelve fields because each one is String?.
     */
    private val stringAdapter: o_2<String?> = moshi.b(String::class.java,
        emptySet(), "appName")

    override fun a(reader: t_2): AppSettings {
        var appName: String? = null
        var themeId: String? = null
        var appIconIos: String? = null
        var primaryColor: String? = null
        var merchantEmail: String? = null
        var googleJsonUrl: String? = null
        var appIconAndroid: String? = null
        var googlePlistUrl: String? = null
        var appBundleIdIos: String? = null
        var privacyPolicyUrl: String? = null
        var appBundleIdAndroid: String? = null
        var termsAndConditionsUrl: String? = null

        reader.g()
        while (reader.p()) {
            // A repeated key overwrites the earlier value, and an absent key leaves the field
            // null.
            when (reader.T(options)) {
                0 -> appName = stringAdapter.a(reader)
                1 -> themeId = stringAdapter.a(reader)
                2 -> appIconIos = stringAdapter.a(reader)
                3 -> primaryColor = stringAdapter.a(reader)
                4 -> merchantEmail = stringAdapter.a(reader)
                5 -> googleJsonUrl = stringAdapter.a(reader)
                6 -> appIconAndroid = stringAdapter.a(reader)
                7 -> googlePlistUrl = stringAdapter.a(reader)
                8 -> appBundleIdIos = stringAdapter.a(reader)
                9 -> privacyPolicyUrl = stringAdapter.a(reader)
                10 -> appBundleIdAndroid = stringAdapter.a(reader)
                11 -> termsAndConditionsUrl = stringAdapter.a(reader)
                -1 -> {
                    reader.a0()
                    reader.c0()
                }
            }
        }
        reader.l()

        // Arguments are positional in the constructor's declared order. Swapping two String values
        // would still compile but fill the wrong fields.
        return AppSettings(
            appName, themeId, appIconIos, primaryColor, merchantEmail, googleJsonUrl,
            appIconAndroid, googlePlistUrl, appBundleIdIos, privacyPolicyUrl, appBundleIdAndroid,
            termsAndConditionsUrl
        )
    }

    override fun c(writer: y_2, value: AppSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written by name whatever its value, in the same order as options.
        writer.g()
        writer.w("app_name")
        stringAdapter.c(writer, value.appName)
        writer.w("theme_id")
        stringAdapter.c(writer, value.themeId)
        writer.w("app_icon_ios")
        stringAdapter.c(writer, value.appIconIos)
        writer.w("primary_color")
        stringAdapter.c(writer, value.primaryColor)
        writer.w("merchant_email")
        stringAdapter.c(writer, value.merchantEmail)
        writer.w("google_json_url")
        stringAdapter.c(writer, value.googleJsonUrl)
        writer.w("app_icon_android")
        stringAdapter.c(writer, value.appIconAndroid)
        writer.w("google_plist_url")
        stringAdapter.c(writer, value.googlePlistUrl)
        writer.w("app_bundle_id_ios")
        stringAdapter.c(writer, value.appBundleIdIos)
        writer.w("privacy_policy_url")
        stringAdapter.c(writer, value.privacyPolicyUrl)
        writer.w("app_bundle_id_android")
        stringAdapter.c(writer, value.appBundleIdAndroid)
        writer.w("terms_and_conditions_url")
        stringAdapter.c(writer, value.termsAndConditionsUrl)
        writer.m()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppSettings)"
    }
}
