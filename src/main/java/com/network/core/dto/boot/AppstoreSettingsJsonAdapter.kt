/*
 * Converts AppstoreSettings to and from a JSON object with a streaming loop instead of reflection.
 * fromJson matches each key against options, reads its value through the one shared string adapter
 * into a local, and builds the object after the closing brace. toJson writes the same sixteen keys
 * in the same order. Both directions depend on options, the when branches and the write calls
 * staying aligned field for field.
 */
package com.network.core.dto.boot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppstoreSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppstoreSettings>() {

    /**
     * The capacity 38 is the exact length of the result: 21 characters for GeneratedJsonAdapter(
     * plus 16 for the type name plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AppstoreSettings").append(')')
    }

    /**
     * selectName returns a key's position in this list, so position 0 is app_icon and 15 is
     * privacy_policy_url. Adding or reordering a key means renumbering the matching when branches
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "app_icon",
            "app_name",
            "keywords",
            "copyright",
            "google_json",
            "support_url",
            "app_subtitle",
            "google_plist",
            "bundle_id_ios",
            "marketing_url",
            "app_description",
            "app_display_name",
            "default_language",
            "promotional_text",
            "bundle_id_android",
            "privacy_policy_url"
        )

    /**
     * One adapter serves all sixteen fields because each is a String?. Moshi's built-in String
     * adapter is null-safe, so a JSON null reads as null. The last argument is used for error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appIcon")

    override fun fromJson(reader: JsonReader): AppstoreSettings {
        // Every field starts as null, so a key absent from the input leaves its property null in
        // the result.
        var appIcon: String? = null
        var appName: String? = null
        var keywords: String? = null
        var copyright: String? = null
        var googleJson: String? = null
        var supportUrl: String? = null
        var appSubtitle: String? = null
        var googlePlist: String? = null
        var bundleIdIos: String? = null
        var marketingUrl: String? = null
        var appDescription: String? = null
        var appDisplayName: String? = null
        var defaultLanguage: String? = null
        var promotionalText: String? = null
        var bundleIdAndroid: String? = null
        var privacyPolicyUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read both times, and the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    appIcon = stringAdapter.fromJson(reader)
                }

                1 -> {
                    appName = stringAdapter.fromJson(reader)
                }

                2 -> {
                    keywords = stringAdapter.fromJson(reader)
                }

                3 -> {
                    copyright = stringAdapter.fromJson(reader)
                }

                4 -> {
                    googleJson = stringAdapter.fromJson(reader)
                }

                5 -> {
                    supportUrl = stringAdapter.fromJson(reader)
                }

                6 -> {
                    appSubtitle = stringAdapter.fromJson(reader)
                }

                7 -> {
                    googlePlist = stringAdapter.fromJson(reader)
                }

                8 -> {
                    bundleIdIos = stringAdapter.fromJson(reader)
                }

                9 -> {
                    marketingUrl = stringAdapter.fromJson(reader)
                }

                10 -> {
                    appDescription = stringAdapter.fromJson(reader)
                }

                11 -> {
                    appDisplayName = stringAdapter.fromJson(reader)
                }

                12 -> {
                    defaultLanguage = stringAdapter.fromJson(reader)
                }

                13 -> {
                    promotionalText = stringAdapter.fromJson(reader)
                }

                14 -> {
                    bundleIdAndroid = stringAdapter.fromJson(reader)
                }

                15 -> {
                    privacyPolicyUrl = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // For an unknown key, selectName returns -1 and leaves the name unread. Both
                    // the name and its whole value, including any nested object or array, must be
                    // skipped so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppstoreSettings(
            appIcon = appIcon,
            appName = appName,
            keywords = keywords,
            copyright = copyright,
            googleJson = googleJson,
            supportUrl = supportUrl,
            appSubtitle = appSubtitle,
            googlePlist = googlePlist,
            bundleIdIos = bundleIdIos,
            marketingUrl = marketingUrl,
            appDescription = appDescription,
            appDisplayName = appDisplayName,
            defaultLanguage = defaultLanguage,
            promotionalText = promotionalText,
            bundleIdAndroid = bundleIdAndroid,
            privacyPolicyUrl = privacyPolicyUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppstoreSettings?) {
        // A null value is refused here, so callers that may pass null must go through the
        // adapter's nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Every key is written even when its value is null. Whether a null pair reaches the output
        // depends on the writer's serializeNulls setting, since Moshi drops a name followed by
        // null when that setting is off.
        writer.beginObject()
        writer.name("app_icon")
        stringAdapter.toJson(writer, value_.appIcon)
        writer.name("app_name")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("keywords")
        stringAdapter.toJson(writer, value_.keywords)
        writer.name("copyright")
        stringAdapter.toJson(writer, value_.copyright)
        writer.name("google_json")
        stringAdapter.toJson(writer, value_.googleJson)
        writer.name("support_url")
        stringAdapter.toJson(writer, value_.supportUrl)
        writer.name("app_subtitle")
        stringAdapter.toJson(writer, value_.appSubtitle)
        writer.name("google_plist")
        stringAdapter.toJson(writer, value_.googlePlist)
        writer.name("bundle_id_ios")
        stringAdapter.toJson(writer, value_.bundleIdIos)
        writer.name("marketing_url")
        stringAdapter.toJson(writer, value_.marketingUrl)
        writer.name("app_description")
        stringAdapter.toJson(writer, value_.appDescription)
        writer.name("app_display_name")
        stringAdapter.toJson(writer, value_.appDisplayName)
        writer.name("default_language")
        stringAdapter.toJson(writer, value_.defaultLanguage)
        writer.name("promotional_text")
        stringAdapter.toJson(writer, value_.promotionalText)
        writer.name("bundle_id_android")
        stringAdapter.toJson(writer, value_.bundleIdAndroid)
        writer.name("privacy_policy_url")
        stringAdapter.toJson(writer, value_.privacyPolicyUrl)
        writer.endObject()
    }
}
