/*
 * Converts AppSettings to and from a flat JSON object with twelve string-or-null keys. fromJson
 * starts every field at null and walks the object once. It assigns each known key by its index in
 * options, skips all other keys, and builds the object only at the end. As a result, key order in
 * the input does not matter and a missing key yields null. No property has a default, so the
 * constructor is called directly with no mask or reflection. toJson writes all twelve keys in a
 * fixed order through the same string adapter.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class AppSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppSettings>() {
    /**
     * Each key's index is the branch number in fromJson; for example, "theme_id" is 1 and fills
     * themeId. Reordering this list requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_name",
        "theme_id", "app_icon_ios", "primary_color", "merchant_email", "google_json_url",
        "app_icon_android", "google_plist_url", "app_bundle_id_ios", "privacy_policy_url",
        "app_bundle_id_android", "terms_and_conditions_url")

    /**
     * All twelve properties are String?, so this one adapter reads and writes every field, turning
     * JSON null into a Kotlin null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "appName")

    override fun fromJson(reader: JsonReader): AppSettings {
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

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins. A value that is
            // an object or array makes the string adapter throw.
            when (reader.selectName(options)) {
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> themeId = stringAdapter.fromJson(reader)
                2 -> appIconIos = stringAdapter.fromJson(reader)
                3 -> primaryColor = stringAdapter.fromJson(reader)
                4 -> merchantEmail = stringAdapter.fromJson(reader)
                5 -> googleJsonUrl = stringAdapter.fromJson(reader)
                6 -> appIconAndroid = stringAdapter.fromJson(reader)
                7 -> googlePlistUrl = stringAdapter.fromJson(reader)
                8 -> appBundleIdIos = stringAdapter.fromJson(reader)
                9 -> privacyPolicyUrl = stringAdapter.fromJson(reader)
                10 -> appBundleIdAndroid = stringAdapter.fromJson(reader)
                11 -> termsAndConditionsUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The arguments follow the data class's declared order, which here is the same as the
        // options order.
        return AppSettings(
            appName, themeId, appIconIos, primaryColor, merchantEmail, googleJsonUrl,
            appIconAndroid, googlePlistUrl, appBundleIdIos, privacyPolicyUrl, appBundleIdAndroid,
            termsAndConditionsUrl
        )
    }

    /**
     * A null value is rejected; callers that need to write null wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AppSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties reach the writer as JSON null and are dropped with their names unless
        // serializeNulls is on.
        writer.beginObject()
        writer.name("app_name")
        stringAdapter.toJson(writer, value.appName)
        writer.name("theme_id")
        stringAdapter.toJson(writer, value.themeId)
        writer.name("app_icon_ios")
        stringAdapter.toJson(writer, value.appIconIos)
        writer.name("primary_color")
        stringAdapter.toJson(writer, value.primaryColor)
        writer.name("merchant_email")
        stringAdapter.toJson(writer, value.merchantEmail)
        writer.name("google_json_url")
        stringAdapter.toJson(writer, value.googleJsonUrl)
        writer.name("app_icon_android")
        stringAdapter.toJson(writer, value.appIconAndroid)
        writer.name("google_plist_url")
        stringAdapter.toJson(writer, value.googlePlistUrl)
        writer.name("app_bundle_id_ios")
        stringAdapter.toJson(writer, value.appBundleIdIos)
        writer.name("privacy_policy_url")
        stringAdapter.toJson(writer, value.privacyPolicyUrl)
        writer.name("app_bundle_id_android")
        stringAdapter.toJson(writer, value.appBundleIdAndroid)
        writer.name("terms_and_conditions_url")
        stringAdapter.toJson(writer, value.termsAndConditionsUrl)
        writer.endObject()
    }

    /**
     * This label appears only in debugging output and has no effect on parsing.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(AppSettings)"
    }
}
