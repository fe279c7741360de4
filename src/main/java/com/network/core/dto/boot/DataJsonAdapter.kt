/*
 * Converts between a JSON object describing a shop and its settings and a Data value, using Moshi.
 * The adapters are made once in the constructor. Two scalar adapters are shared across keys, and
 * there is one adapter per nested type or list. fromJson routes each key by its position in
 * options into a local slot and then constructs Data. toJson writes the same 18 snake_case keys in
 * the same order. Keys absent from the input reach Data as null.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

/**
 * Auto-generated JsonAdapter for [Data]
 * This handles JSON serialization/deserialization for the [Data] class.
 */
class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
    // JSON keys we expect in the input/output
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "contact_number", "shop_domain", "sales_channel", "address", "status", "metadata", "theme_id", "home_page_id", "category_page_id", "appstore_settings", "app_settings", "pricing_plan", "configurations", "integrations", "storefront_token", "force_update")

    // Adapters for each field
    val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * Despite the "name" label, this one adapter reads and writes all nine string keys,
     * storefront_token included. The Long adapter above likewise serves both id and theme_id.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    val metadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java, emptySet(), "metadata")
    val appstoreSettingsAdapter: JsonAdapter<AppstoreSettings?> = moshi.adapter(AppstoreSettings::class.java, emptySet(), "appstoreSettings")
    val appSettingsAdapter: JsonAdapter<AppSettings?> = moshi.adapter(AppSettings::class.java, emptySet(), "appSettings")
    val pricingPlanAdapter: JsonAdapter<PricingPlan?> = moshi.adapter(PricingPlan::class.java, emptySet(), "pricingPlan")
    /**
     * The parameterized type List<Configuration> lets Moshi resolve an adapter for the elements.
     */
    val configurationsAdapter: JsonAdapter<List<Configuration>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Configuration::class.java), emptySet(), "configurations")
    val integrationsAdapter: JsonAdapter<List<Integration>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Integration::class.java), emptySet(), "integrations")
    /**
     * ForceUpdate is a type nested inside InitResponse, so it is referenced by its qualified name.
     */
    val forceUpdateAdapter: JsonAdapter<InitResponse.ForceUpdate?> = moshi.adapter(InitResponse.ForceUpdate::class.java, emptySet(), "forceUpdate")

    /** Reading JSON into a [Data] object */
    override fun fromJson(reader: JsonReader): Data {
        // Temporary variables to hold parsed values
        var id: Long? = null
        // Slots start as null, so a key that never appears stays null in the result.
        var name: String? = null
        var contactNumber: String? = null
        var shopDomain: String? = null
        var salesChannel: String? = null
        var address: String? = null
        var status: String? = null
        var metadata: Metadata? = null
        var themeId: Long? = null
        var homePageId: String? = null
        var categoryPageId: String? = null
        var appstoreSettings: AppstoreSettings? = null
        var appSettings: AppSettings? = null
        var pricingPlan: PricingPlan? = null
        var configurations: List<Configuration>? = null
        var integrations: List<Integration>? = null
        var storefrontToken: String? = null
        var forceUpdate: InitResponse.ForceUpdate? = null

        // beginObject comes after the declarations but before any key is read. It throws
        // JsonDataException if the input is not an object.
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows options order, for example "theme_id" gives 8. An unmatched or
            // differently spelled key such as "themeId" gives -1.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> contactNumber = stringAdapter.fromJson(reader)
                3 -> shopDomain = stringAdapter.fromJson(reader)
                4 -> salesChannel = stringAdapter.fromJson(reader)
                5 -> address = stringAdapter.fromJson(reader)
                6 -> status = stringAdapter.fromJson(reader)
                7 -> metadata = metadataAdapter.fromJson(reader)
                // theme_id shares the Long adapter with id, so both accept 7 or "7" but reject
                // fractional values.
                8 -> themeId = idAdapter.fromJson(reader)
                9 -> homePageId = stringAdapter.fromJson(reader)
                10 -> categoryPageId = stringAdapter.fromJson(reader)
                11 -> appstoreSettings = appstoreSettingsAdapter.fromJson(reader)
                12 -> appSettings = appSettingsAdapter.fromJson(reader)
                13 -> pricingPlan = pricingPlanAdapter.fromJson(reader)
                // The configurations array is parsed element by element by the Configuration
                // adapter; a bad element fails the whole parse.
                14 -> configurations = configurationsAdapter.fromJson(reader)
                15 -> integrations = integrationsAdapter.fromJson(reader)
                // storefront_token is read as a plain string with no further handling.
                16 -> storefrontToken = stringAdapter.fromJson(reader)
                17 -> forceUpdate = forceUpdateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName must come first.
                    // skipValue then discards the value together with anything nested inside it.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so an enclosing reader can continue after it.
        reader.endObject()

        // Build the Data object using the values read
        return Data(
            id = id,
            name = name,
            contactNumber = contactNumber,
            shopDomain = shopDomain,
            salesChannel = salesChannel,
            address = address,
            status = status,
            metadata = metadata,
            themeId = themeId,
            homePageId = homePageId,
            categoryPageId = categoryPageId,
            appstoreSettings = appstoreSettings,
            appSettings = appSettings,
            pricingPlan = pricingPlan,
            configurations = configurations,
            integrations = integrations,
            storefrontToken = storefrontToken,
            forceUpdate = forceUpdate
        )
    }

    /** Writing a [Data] object into JSON */
    override fun toJson(writer: JsonWriter, value_: Data?) {
        // A null Data is refused. Wrapping the adapter with nullSafe() gives one that writes JSON
        // null instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All eighteen keys are written in options order. Null values are kept or dropped
        // according to the writer's serializeNulls setting.
        writer.beginObject()

        // Each name call needs exactly one value after it. Two names in a row make the writer
        // throw, so names and values must stay paired.
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("contact_number")
        stringAdapter.toJson(writer, value_.contactNumber)

        writer.name("shop_domain")
        stringAdapter.toJson(writer, value_.shopDomain)

        writer.name("sales_channel")
        stringAdapter.toJson(writer, value_.salesChannel)

        writer.name("address")
        stringAdapter.toJson(writer, value_.address)

        writer.name("status")
        stringAdapter.toJson(writer, value_.status)

        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)

        writer.name("theme_id")
        // themeId is written through the same Long adapter as id.
        idAdapter.toJson(writer, value_.themeId)

        writer.name("home_page_id")
        stringAdapter.toJson(writer, value_.homePageId)

        writer.name("category_page_id")
        stringAdapter.toJson(writer, value_.categoryPageId)

        writer.name("appstore_settings")
        appstoreSettingsAdapter.toJson(writer, value_.appstoreSettings)

        writer.name("app_settings")
        appSettingsAdapter.toJson(writer, value_.appSettings)

        writer.name("pricing_plan")
        pricingPlanAdapter.toJson(writer, value_.pricingPlan)

        writer.name("configurations")
        configurationsAdapter.toJson(writer, value_.configurations)

        writer.name("integrations")
        integrationsAdapter.toJson(writer, value_.integrations)

        writer.name("storefront_token")
        stringAdapter.toJson(writer, value_.storefrontToken)

        writer.name("force_update")
        // The force_update value is written last, so it is the final key in the output object.
        forceUpdateAdapter.toJson(writer, value_.forceUpdate)

        writer.endObject()
    }

    /**
     * The capacity of 26 equals the text length: 20 characters for GeneratedJsonAdapter plus 6 for
     * "(Data)".
     */
    override fun toString(): String = buildString(26) { append("GeneratedJsonAdapter(Data)") }
}
