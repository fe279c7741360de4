/*
 * Converts between a flat JSON object of store display and feature settings and a Data2 value,
 * using Moshi. The seven adapters are created once in the constructor and used for both
 * directions. fromJson matches each incoming key against options by position, hands the value to
 * the adapter for its type, and then builds Data2 from the collected values. toJson writes the
 * same 43 snake_case keys back in options order. Each key maps to the Data2 property of the same
 * meaning, except that "email" fills contactEmail and "custom_menu_option" fills
 * customMenuOptions.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

/**
 * Auto-generated JsonAdapter for [Data2]
 * Handles JSON serialization/deserialization for the Data2 class.
 */
class Data2JsonAdapter(moshi: Moshi) : JsonAdapter<Data2>() {

    // Options for JSON fields
    val options: JsonReader.Options = JsonReader.Options.of(
        "store_logo",
        "share_url",
        "share_text",
        "image_size",
        "show_offer",
        "image_content_mode",
        "show_variant_count",
        "show_add_to_cart_btn",
        "show_multiple_images",
        "show_compare_at_price",
        "about_us_url",
        "primary_color",
        "splash_screen",
        "merchant_email",
        "secondary_color",
        "terms_of_use_url",
        "privacy_policy_url",
        "email",
        "faq_url",
        "faq_page",
        "shopify_inbox",
        "whatsapp_number",
        "recently_viewed_product_grid",
        "show_help",
        "show_rate",
        "show_share",
        "show_region",
        "show_about_us",
        "show_wishlist",
        "show_locate_us",
        "custom_menu_option",
        "enable_pickup",
        "hide_out_of_stock_products",
        "follow_inventory",
        "show_low_in_stock",
        "restrict_user_countries",
        "low_stock_alert_threshold",
        "show_tabs",
        "link_to_app_page",
        "pay_later_options",
        "show_including_taxes",
        "show_product_recommendations",
        "show_delivery_instruction"
    )

    // Adapters for different field types
    val storeLogoAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "storeLogo")
    /**
     * Boolean::class.javaObjectType is java.lang.Boolean rather than the primitive, so this
     * adapter can produce and accept null. Like the string adapter above, which serves all 15
     * string keys, this single adapter serves all 23 boolean keys, not only show_offer.
     */
    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showOffer")
    /**
     * The nested splash_screen object is handled by whatever adapter Moshi resolves for
     * SplashScreen.
     */
    val splashScreenAdapter: JsonAdapter<SplashScreen?> = moshi.adapter(SplashScreen::class.java, emptySet(), "splashScreen")
    /**
     * Types.newParameterizedType builds the runtime type List<CustomMenuOption>, so Moshi can find
     * an adapter for the elements. A plain List::class.java would carry no element type.
     */
    val customMenuOptionsAdapter: JsonAdapter<List<CustomMenuOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java, CustomMenuOption::class.java), emptySet(), "customMenuOption")
    /**
     * javaObjectType gives java.lang.Long, so null is allowed. The reader's nextLong turns both 5
     * and "5" into 5L, but a fractional 5.5 throws JsonDataException.
     */
    val lowStockAlertThresholdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "lowStockAlertThreshold")
    /**
     * This builds the same kind of parameterized list type, here List<ShowTab> for show_tabs.
     */
    val showTabsAdapter: JsonAdapter<List<ShowTab>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ShowTab::class.java), emptySet(), "showTabs")
    /**
     * This builds the same kind of parameterized list type, here List<PayLaterOption> for
     * pay_later_options.
     */
    val payLaterOptionsAdapter: JsonAdapter<List<PayLaterOption>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PayLaterOption::class.java), emptySet(), "payLaterOptions")

    // Deserialize JSON to Data2 object
    override fun fromJson(reader: JsonReader): Data2 {
        // beginObject throws JsonDataException if the payload is not a JSON object, for example an
        // array, so no Data2 is built.
        reader.beginObject()
        // Every slot starts as null, so a key missing from the payload reaches the Data2
        // constructor as null; nothing here supplies another default.
        var storeLogo: String? = null
        var shareUrl: String? = null
        var shareText: String? = null
        var imageSize: String? = null
        var showOffer: Boolean? = null
        var imageContentMode: String? = null
        var showVariantCount: Boolean? = null
        var showAddToCartBtn: Boolean? = null
        var showMultipleImages: Boolean? = null
        var showCompareAtPrice: Boolean? = null
        var aboutUsUrl: String? = null
        var primaryColor: String? = null
        var splashScreen: SplashScreen? = null
        var merchantEmail: String? = null
        var secondaryColor: String? = null
        var termsOfUseUrl: String? = null
        var privacyPolicyUrl: String? = null
        // This holds the value of the "email" key, which is passed on as contactEmail. It is a
        // separate value from merchant_email.
        var email: String? = null
        var faqUrl: String? = null
        var faqPage: Boolean? = null
        var shopifyInbox: Boolean? = null
        var whatsappNumber: String? = null
        var recentlyViewedProductGrid: Boolean? = null
        var showHelp: Boolean? = null
        var showRate: Boolean? = null
        var showShare: Boolean? = null
        var showRegion: Boolean? = null
        var showAboutUs: Boolean? = null
        var showWishlist: Boolean? = null
        var showLocateUs: Boolean? = null
        // This is named in the singular here but is passed to Data2 as customMenuOptions.
        var customMenuOption: List<CustomMenuOption>? = null
        var enablePickup: Boolean? = null
        var hideOutOfStockProducts: Boolean? = null
        var followInventory: Boolean? = null
        var showLowInStock: Boolean? = null
        var restrictUserCountries: Boolean? = null
        var lowStockAlertThreshold: Long? = null
        var showTabs: List<ShowTab>? = null
        var linkToAppPage: String? = null
        var payLaterOptions: List<PayLaterOption>? = null
        var showIncludingTaxes: Boolean? = null
        var showProductRecommendations: Boolean? = null
        var showDeliveryInstruction: Boolean? = null

        // The loop runs once per key, so key order in the payload does not matter. If a key
        // appears twice, the later value overwrites the earlier one, because every branch simply
        // assigns.
        while (reader.hasNext()) {
            // selectName returns the position of an exactly matching name in options, for example
            // "show_offer" gives 4. A name that does not match, such as "showOffer" or "banner",
            // gives -1.
            when (reader.selectName(options)) {
                // The string adapter is reused for all 15 string keys. A JSON null leaves the slot
                // null.
                0 -> storeLogo = storeLogoAdapter.fromJson(reader)
                1 -> shareUrl = storeLogoAdapter.fromJson(reader)
                2 -> shareText = storeLogoAdapter.fromJson(reader)
                3 -> imageSize = storeLogoAdapter.fromJson(reader)
                // This is position 4 of options. The boolean adapter takes only literal true or
                // false, so a quoted "true" throws JsonDataException and ends the whole parse.
                4 -> showOffer = booleanAdapter.fromJson(reader)
                5 -> imageContentMode = storeLogoAdapter.fromJson(reader)
                6 -> showVariantCount = booleanAdapter.fromJson(reader)
                7 -> showAddToCartBtn = booleanAdapter.fromJson(reader)
                8 -> showMultipleImages = booleanAdapter.fromJson(reader)
                9 -> showCompareAtPrice = booleanAdapter.fromJson(reader)
                10 -> aboutUsUrl = storeLogoAdapter.fromJson(reader)
                11 -> primaryColor = storeLogoAdapter.fromJson(reader)
                // Position 12 reads a nested object. Any failure inside the SplashScreen adapter
                // propagates and aborts this parse as well.
                12 -> splashScreen = splashScreenAdapter.fromJson(reader)
                13 -> merchantEmail = storeLogoAdapter.fromJson(reader)
                14 -> secondaryColor = storeLogoAdapter.fromJson(reader)
                15 -> termsOfUseUrl = storeLogoAdapter.fromJson(reader)
                16 -> privacyPolicyUrl = storeLogoAdapter.fromJson(reader)
                // Position 17 stores the bare "email" key in email, which later becomes
                // contactEmail.
                17 -> email = storeLogoAdapter.fromJson(reader)
                18 -> faqUrl = storeLogoAdapter.fromJson(reader)
                19 -> faqPage = booleanAdapter.fromJson(reader)
                20 -> shopifyInbox = booleanAdapter.fromJson(reader)
                21 -> whatsappNumber = storeLogoAdapter.fromJson(reader)
                22 -> recentlyViewedProductGrid = booleanAdapter.fromJson(reader)
                23 -> showHelp = booleanAdapter.fromJson(reader)
                24 -> showRate = booleanAdapter.fromJson(reader)
                25 -> showShare = booleanAdapter.fromJson(reader)
                26 -> showRegion = booleanAdapter.fromJson(reader)
                27 -> showAboutUs = booleanAdapter.fromJson(reader)
                28 -> showWishlist = booleanAdapter.fromJson(reader)
                29 -> showLocateUs = booleanAdapter.fromJson(reader)
                // Position 30 reads the array under custom_menu_option; each element goes through
                // the CustomMenuOption adapter.
                30 -> customMenuOption = customMenuOptionsAdapter.fromJson(reader)
                31 -> enablePickup = booleanAdapter.fromJson(reader)
                32 -> hideOutOfStockProducts = booleanAdapter.fromJson(reader)
                33 -> followInventory = booleanAdapter.fromJson(reader)
                34 -> showLowInStock = booleanAdapter.fromJson(reader)
                35 -> restrictUserCountries = booleanAdapter.fromJson(reader)
                // Position 36 is the only Long field of Data2.
                36 -> lowStockAlertThreshold = lowStockAlertThresholdAdapter.fromJson(reader)
                37 -> showTabs = showTabsAdapter.fromJson(reader)
                38 -> linkToAppPage = storeLogoAdapter.fromJson(reader)
                39 -> payLaterOptions = payLaterOptionsAdapter.fromJson(reader)
                40 -> showIncludingTaxes = booleanAdapter.fromJson(reader)
                41 -> showProductRecommendations = booleanAdapter.fromJson(reader)
                42 -> showDeliveryInstruction = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Skip unknown fields
                    reader.skipName()
                    // On -1, selectName has not consumed the name, so skipName must run first.
                    // skipValue then consumes the whole value, including any nested object or
                    // array, so the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace and leaves the reader just past this object, so an
        // enclosing parse can continue.
        reader.endObject()

        // Construct the Data2 object with all deserialized values
        return Data2(
            storeLogo = storeLogo,
            shareUrl = shareUrl,
            shareText = shareText,
            imageSize = imageSize,
            showOffer = showOffer,
            imageContentMode = imageContentMode,
            showVariantCount = showVariantCount,
            showAddToCartBtn = showAddToCartBtn,
            showMultipleImages = showMultipleImages,
            showCompareAtPrice = showCompareAtPrice,
            aboutUsUrl = aboutUsUrl,
            primaryColor = primaryColor,
            splashScreen = splashScreen,
            merchantEmail = merchantEmail,
            secondaryColor = secondaryColor,
            termsOfUseUrl = termsOfUseUrl,
            privacyPolicyUrl = privacyPolicyUrl,
            contactEmail = email,
            faqUrl = faqUrl,
            faqPage = faqPage,
            shopifyInbox = shopifyInbox,
            whatsappNumber = whatsappNumber,
            recentlyViewedProductGrid = recentlyViewedProductGrid,
            showHelp = showHelp,
            showRate = showRate,
            showShare = showShare,
            showRegion = showRegion,
            showAboutUs = showAboutUs,
            showWishlist = showWishlist,
            showLocateUs = showLocateUs,
            customMenuOptions = customMenuOption,
            enablePickup = enablePickup,
            hideOutOfStockProducts = hideOutOfStockProducts,
            followInventory = followInventory,
            showLowInStock = showLowInStock,
            restrictUserCountries = restrictUserCountries,
            lowStockAlertThreshold = lowStockAlertThreshold,
            showTabs = showTabs,
            linkToAppPage = linkToAppPage,
            payLaterOptions = payLaterOptions,
            showIncludingTaxes = showIncludingTaxes,
            showProductRecommendations = showProductRecommendations,
            showDeliveryInstruction = showDeliveryInstruction
        )
    }

    // Serialize Data2 object to JSON
    override fun toJson(writer: JsonWriter, value_: Data2?) {
        // A null Data2 is refused. Wrapping this adapter with nullSafe() gives one that writes
        // JSON null instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written, in options order, whatever the values are. Whether a key with a
        // null value appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()

        // Serialize each field using its corresponding adapter
        writer.name("store_logo")
        // Each writer.name must be followed by exactly one value call, which completes the pair.
        // Writing two names in a row throws, so names and adapter calls must stay paired when keys
        // are added.
        storeLogoAdapter.toJson(writer, value_.storeLogo)
        writer.name("share_url")
        storeLogoAdapter.toJson(writer, value_.shareUrl)
        writer.name("share_text")
        storeLogoAdapter.toJson(writer, value_.shareText)
        writer.name("image_size")
        storeLogoAdapter.toJson(writer, value_.imageSize)
        writer.name("show_offer")
        // This shared boolean adapter writes a literal true or false.
        booleanAdapter.toJson(writer, value_.showOffer)
        writer.name("image_content_mode")
        storeLogoAdapter.toJson(writer, value_.imageContentMode)
        writer.name("show_variant_count")
        booleanAdapter.toJson(writer, value_.showVariantCount)
        writer.name("show_add_to_cart_btn")
        booleanAdapter.toJson(writer, value_.showAddToCartBtn)
        writer.name("show_multiple_images")
        booleanAdapter.toJson(writer, value_.showMultipleImages)
        writer.name("show_compare_at_price")
        booleanAdapter.toJson(writer, value_.showCompareAtPrice)
        writer.name("about_us_url")
        storeLogoAdapter.toJson(writer, value_.aboutUsUrl)
        writer.name("primary_color")
        storeLogoAdapter.toJson(writer, value_.primaryColor)
        writer.name("splash_screen")
        // The splash screen is written as a nested object by the SplashScreen adapter.
        splashScreenAdapter.toJson(writer, value_.splashScreen)
        writer.name("merchant_email")
        storeLogoAdapter.toJson(writer, value_.merchantEmail)
        writer.name("secondary_color")
        storeLogoAdapter.toJson(writer, value_.secondaryColor)
        writer.name("terms_of_use_url")
        storeLogoAdapter.toJson(writer, value_.termsOfUseUrl)
        writer.name("privacy_policy_url")
        storeLogoAdapter.toJson(writer, value_.privacyPolicyUrl)
        writer.name("email")
        // contactEmail goes back out under "email", mirroring fromJson, so a value survives a
        // round trip.
        storeLogoAdapter.toJson(writer, value_.contactEmail)
        writer.name("faq_url")
        storeLogoAdapter.toJson(writer, value_.faqUrl)
        writer.name("faq_page")
        booleanAdapter.toJson(writer, value_.faqPage)
        writer.name("shopify_inbox")
        booleanAdapter.toJson(writer, value_.shopifyInbox)
        writer.name("whatsapp_number")
        storeLogoAdapter.toJson(writer, value_.whatsappNumber)
        writer.name("recently_viewed_product_grid")
        booleanAdapter.toJson(writer, value_.recentlyViewedProductGrid)
        writer.name("show_help")
        booleanAdapter.toJson(writer, value_.showHelp)
        writer.name("show_rate")
        booleanAdapter.toJson(writer, value_.showRate)
        writer.name("show_share")
        booleanAdapter.toJson(writer, value_.showShare)
        writer.name("show_region")
        booleanAdapter.toJson(writer, value_.showRegion)
        writer.name("show_about_us")
        booleanAdapter.toJson(writer, value_.showAboutUs)
        writer.name("show_wishlist")
        booleanAdapter.toJson(writer, value_.showWishlist)
        writer.name("show_locate_us")
        booleanAdapter.toJson(writer, value_.showLocateUs)
        writer.name("custom_menu_option")
        // customMenuOptions is written under the singular key custom_menu_option that fromJson
        // reads.
        customMenuOptionsAdapter.toJson(writer, value_.customMenuOptions)
        writer.name("enable_pickup")
        booleanAdapter.toJson(writer, value_.enablePickup)
        writer.name("hide_out_of_stock_products")
        booleanAdapter.toJson(writer, value_.hideOutOfStockProducts)
        writer.name("follow_inventory")
        booleanAdapter.toJson(writer, value_.followInventory)
        writer.name("show_low_in_stock")
        booleanAdapter.toJson(writer, value_.showLowInStock)
        writer.name("restrict_user_countries")
        booleanAdapter.toJson(writer, value_.restrictUserCountries)
        writer.name("low_stock_alert_threshold")
        // The Long is written as a plain JSON number, which nextLong reads back unchanged.
        lowStockAlertThresholdAdapter.toJson(writer, value_.lowStockAlertThreshold)
        writer.name("show_tabs")
        // Each list is written as a JSON array, with its elements written by their own resolved
        // adapter.
        showTabsAdapter.toJson(writer, value_.showTabs)
        writer.name("link_to_app_page")
        storeLogoAdapter.toJson(writer, value_.linkToAppPage)
        writer.name("pay_later_options")
        payLaterOptionsAdapter.toJson(writer, value_.payLaterOptions)
        writer.name("show_including_taxes")
        booleanAdapter.toJson(writer, value_.showIncludingTaxes)
        writer.name("show_product_recommendations")
        booleanAdapter.toJson(writer, value_.showProductRecommendations)
        writer.name("show_delivery_instruction")
        booleanAdapter.toJson(writer, value_.showDeliveryInstruction)
        // The object is closed after all 43 keys have been written.
        writer.endObject()
    }

    /**
     * The buffer capacity of 27 equals the text length: 20 characters for GeneratedJsonAdapter
     * plus 7 for "(Data2)".
     */
    override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(Data2)") }
}
