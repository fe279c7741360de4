/*
 * Models the merchant's app configuration as Moshi reads it from JSON. Each @Json name maps a
 * snake_case key to its property, and @JsonClass(generateAdapter = true) has Moshi's code
 * generator build an adapter for each class. Enums without @Json names are matched by constant
 * name, so an unknown string fails the parse. Non-null properties without defaults must be
 * present, while nullable ones and those with defaults may be left out.
 */
package com.network.core.dto.boot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The merchant's app configuration. Property order is the constructor order that
 * InitResponseJsonAdapter passes positionally.
 */
@JsonClass(generateAdapter = true)
data class InitResponse(
    @Json(name = "inventory_settings")
    val inventorySettings: InventorySettings,
    @Json(name = "product_card_settings")
    val productCardSettings: ProductCardSettings,
    @Json(name = "cart_settings")
    val cartSettings: CartSettings,
    @Json(name = "help_settings")
    val helpCenterSettings: HelpCenterSettings,
    @Json(name = "app_share_settings")
    val shareSettings: ShareSettings?,
    @Json(name = "app_settings")
    val appSettings: AppSettings,
    @Json(name = "shopify_settings")
    val shopifySettings: ShopifySettings,
    @Json(name = "integrations")
    val availableIntegrations: List<AvailableIntegrations>,
    @Json(name = "search_page_settings")
    val searchPageSettings: SearchPageSettings?,
    @Json(name = "product_page_settings")
    val productPageSettings: ProductPageSettings?,
    @Json(name = "force_update")
    val forceUpdate: ForceUpdate?,
    @Json(name = "home_page_id")
    val homePageId: String?,
    @Json(name = "category_page_id")
    val category_page_id: String?
) {

    @JsonClass(generateAdapter = true)
    data class AppSettings(
        @Json(name = "app_name")
        val appName: String?,
        @Json(name = "store_logo")
        val storeLogo: String?,
        @Json(name = "app_bundle_id_android")
        val appBundleIdAndroid: String?,
        @Json(name = "theme_id")
        val themeId: Long?,
        @Json(name = "google_json_url")
        val googleJsonUrl: String?,
        @Json(name = "app_icon_android")
        val appIconAndroid: String?,
        val splash: Splash?,
        @Json(name = "privacy_policy_url")
        val privacyPolicyUrl: String?,
        @Json(name = "terms_and_conditions_url")
        val termsAndConditionsUrl: String?,
        @Json(name = "about_us_url")
        val aboutUsUrl: String?,
        @Json(name = "primary_color")
        val primaryColor: String?,
        @Json(name = "merchant_email")
        val merchantEmail: String?,
        @Json(name = "merchant_shot_code")
        val merchantShotCode: String?,
        // Absent menu_items means no extra menu entries.
        @Json(name = "menu_items")
        val menuItems: List<MenuOption>? = emptyList()
    ) {
        @JsonClass(generateAdapter = true)
        data class Splash(
            @Json(name = "media_type")
            val mediaType: MediaType?,
            val src: String?
        ) {
            /**
             * The JSON must send exactly image or video. Any other string throws and fails the
             * whole response, not just the splash.
             */
            enum class MediaType {
                image,
                video
            }
        }
    }

    /**
     * type is required and must name a MenuType constant, while url and title may be missing.
     */
    @JsonClass(generateAdapter = true)
    data class MenuOption(
        val type: MenuType,
        val url: String?,
        val title: String?
    ) {
        /**
         * The lowercase constant names are the JSON strings themselves, so renaming one changes
         * which values parse.
         */
        enum class MenuType {
            wishlist,
            region,
            help,
            locateus,
            aboutus,
            share,
            rate,
            weblink
        }
    }

    /**
     * Both values are non-null with no default. A response missing either key, or sending null for
     * it, fails to parse instead of yielding a partial settings object.
     */
    @JsonClass(generateAdapter = true)
    data class ShopifySettings(
        @Json(name = "store_domain")
        val storeDomain: String,
        @Json(name = "shopify_api_key")
        val shopifyAPIKey: String
    )

    /**
     * One configured third-party service: what it is for (integration) and who provides it
     * (source), with the credentials that service needs.
     */
    @JsonClass(generateAdapter = true)
    data class AvailableIntegrations(
        val integration: Integration,
        val source: IntegrationType,
        @Json(name = "api_key")
        val apiKey: String?,
        @Json(name = "secret_key")
        val secretKey: String?,
        @Json(name = "store_hash")
        val storeHash: String?
    ) {
        /**
         * Names such as sizeChart and order_tracking mix casing because each must equal its JSON
         * string exactly.
         */
        enum class Integration {
            analytics,
            campaign,
            loyalty,
            rating,
            sizeChart,
            order_tracking,
            order_return_exchange,
            custom_js,
            googleMapsPlatform
        }

        enum class IntegrationType {
            firebase,
            cleverTap,
            facebook,
            klaviyo,
            uxcam,
            gameball,
            loyaltyLion,
            yotpo,
            growave,
            judgeMe,
            stamped,
            kiwi
        }
    }

    /**
     * show_recently_viewed becomes true only when the key is absent. An explicit null still gives
     * null.
     */
    @JsonClass(generateAdapter = true)
    data class SearchPageSettings(
        val show_recently_viewed: Boolean? = true,
        val link_to_app_page: String?
    )

    /**
     * image_size and image_content_mode are required. The two flags fall back to true and false
     * when their keys are missing.
     */
    @JsonClass(generateAdapter = true)
    data class ProductPageSettings(
        @Json(name = "show_product_recommendations")
        val showProductRecommendations: Boolean? = true,
        @Json(name = "show_including_taxes")
        val showIncludingTaxes: Boolean? = false,
        val image_size: ImageSize,
        val image_content_mode: ImageContentMode,
        val pay_later_options: List<ProductDisplayPayLayer>?,
        val universal_product_page_tabs: List<ProductDisplayWebLink>?,
        val link_to_app_page: String?
    )

    /**
     * Only show_pay_later has a default. min_amount, installment, title and action_url must all be
     * present.
     */
    @JsonClass(generateAdapter = true)
    data class ProductDisplayPayLayer(
        val show_pay_later: Boolean = true,
        val min_amount: List<Amount>,
        val installment: Int,
        val title: String,
        val action_url: String,
        val image_src: String?
    )

    @JsonClass(generateAdapter = true)
    data class Amount(
        val currency: String,
        val amount: Double
    )

    /**
     * No field here has a default, so show_web_link, action_url and title must each be present,
     * while the other four may be absent.
     */
    @JsonClass(generateAdapter = true)
    data class ProductDisplayWebLink(
        val show_web_link: Boolean,
        val type: WebLinkType?,
        val image_src: String?,
        val action_url: String,
        val namespace: String?,
        val key: String?,
        val title: String
    )

    enum class WebLinkType {
        web_link,
        static_page,
        dynamic_page,
        custom_content
    }

    @JsonClass(generateAdapter = true)
    data class ForceUpdate(
        val android: ForceUpdateConfig?
    )

    /**
     * Inside force_update.android both keys are required, but force_update itself and its android
     * entry may each be missing.
     */
    @JsonClass(generateAdapter = true)
    data class ForceUpdateConfig(
        val force: Boolean,
        @Json(name = "minimum_version")
        val minimumVersion: String
    )

    /**
     * Image aspect ratio (width / height) for product images.
     */
    enum class ImageSize(val ratio: Float) {
        /**
         * The ratio divides width by height. Portrait gives 3 / 4 = 0.75, so a 300-pixel-wide
         * image is 300 / 0.75 = 400 pixels tall, while landscape gives about 1.33.
         */
        square(1f),
        portrait(3f / 4f),
        landscape(4f / 3f)
    }

    enum class ImageContentMode {
        fit,
        fill,
        scale_fill
    }
}
