/*
 * Fetches a merchant's boot record and maps it into the app's InitResponse. loadConfig fetches on
 * the dispatcher and converts the record into an InitResponse. It stores the result in
 * NetworkPreference.initResponse, drops the cached Storefront client, saves the splash and pickup
 * flags to preferences, and publishes each step to events. getGraphClient builds its client lazily
 * from whichever config is stored and caches it. It throws until some config is stored. Both
 * methods lock this instance, so a new config and the cache reset are seen together.
 */
package app.config

import android.content.Context
import androidx.core.content.edit
import app.graph.GraphClient
import app.network.NetworkApi
import app.network.NetworkPreference
import com.google.gson.Gson
import com.network.core.dto.boot.CartSettings
import com.network.core.dto.boot.Data
import com.network.core.dto.boot.Data2
import com.network.core.dto.boot.HelpCenterSettings
import com.network.core.dto.boot.InitResponse
import com.network.core.dto.boot.InventorySettings
import com.network.core.dto.boot.ProductCardSettings
import com.network.core.dto.boot.ShareSettings
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.message
import events.AccountEvents
import gameball.GameballRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Loads the merchant's boot config, keeps it as the app's InitResponse and hands out the
 * Storefront client of the merchant's shop.
 */
class ConfigApiManager(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val api: NetworkApi,
    okHttpClient: OkHttpClient,
) {
    /**
     * Null until the first load starts, then loading, the loaded config or the failure message.
     */
    val events = MutableStateFlow<AccountEvents<InitResponse>?>(null)

    /**
     * Cached client for the stored shop. It is built on first use and set back to null by each
     * successful load, under the same lock as getGraphClient.
     */
    private var graphClient: GraphClient? = null

    /**
     * The shared Gameball repository, created here when analytics has not set one up yet.
     */
    val gameballRepository: GameballRepository
        get() = GameballRepository.instance ?: GameballRepository(context).also { GameballRepository.instance = it }

    /** Loads [merchantId]'s config; gives what this load ended with, as it is also put in [events]. */
    suspend fun loadConfig(merchantId: String): AccountEvents<InitResponse> {
        // Marks the load as running. Each of the four return paths below replaces this with the
        // value it returns, but a cancellation leaves it here.
        events.value = AccountEvents.IdleDiscountState
        val response = withContext(dispatcher) { api.fetchBootConfig(merchantId) }
        // A Failure covers both error responses and thrown exceptions, and message() gives its
        // text.
        if (response is ApiResponse.Failure) {
            return AccountEvents.ErrorEvent(response.message()).also { events.value = it }
        }
        // ApiResponse has only Success and Failure cases, so this cast holds. A body without data,
        // or with null data, ends in the error below.
        val data = (response as ApiResponse.Success).data?.data
        if (data == null) {
            return AccountEvents.ErrorEvent("No configuration for merchant $merchantId").also { events.value = it }
        }
        val initResponse = try {
            // The mapping throws IllegalStateException when the record has no shop domain or no
            // storefront token.
            withContext(dispatcher) { data.toInitResponse() }
        } catch (e: IllegalStateException) {
            // Coroutine cancellation is itself an IllegalStateException, so the catch would catch
            // it too. It is rethrown so the load is cancelled and not reported as a config error.
            if (e is CancellationException) throw e
            return AccountEvents.ErrorEvent(e.message ?: "No configuration for merchant $merchantId")
                .also { events.value = it }
        }
        // Same lock as the @Synchronized getGraphClient. A client build cannot interleave with the
        // swap, so no client built from the old shop survives the new config.
        synchronized(this) {
            NetworkPreference.initResponse = initResponse
            // The next Storefront call builds a client for this merchant's shop.
            graphClient = null
        }
        // The splash of the next launch is drawn from this before any config is loaded.
        NetworkPreference.preferences.edit {
            // Gson writes the splash as JSON; with no splash this stores the text null.
            putString("EVTATEC_SPLASH_SETTING", Gson().toJson(initResponse.appSettings.splash))
            // Read by NetworkPreference.hasPickup, which offers click and collect.
            putBoolean("HAS_PICKUP", initResponse.inventorySettings.isPickupAvailable == true)
        }
        // Published and returned only after the config and preferences are both written.
        return AccountEvents.ResultEvent(initResponse).also { events.value = it }
    }

    /**
     * The Storefront client of the loaded merchant's shop. Throws when no config is loaded.
     */
    @Synchronized
    fun getGraphClient(): GraphClient {
        // Reuses the cached client while the stored config has not been replaced.
        graphClient?.let { return it }
        val shop = NetworkPreference.initResponse?.shopifySettings
            ?: throw IllegalStateException("No merchant config loaded")
        // Built from the stored shop's domain and Storefront key, then kept for the following
        // calls.
        return GraphClient.Builder(context, shop.storeDomain, shop.shopifyAPIKey).build()
            .also { graphClient = it }
    }

    /**
     * The merchant's first configuration carries the app options; the merchant record carries the
     * shop, its theme, its pages and its integrations.
     */
    private fun Data.toInitResponse(): InitResponse {
        // Uses the first configuration that has data. With none, options is null and every setting
        // below takes its fallback.
        val options: Data2? = configurations?.firstNotNullOfOrNull { it.data }
        // Falls back to square when the name is missing or matches no constant exactly; "Square",
        // for example, gives square by fallback.
        val imageSize = enumOrNull<InitResponse.ImageSize>(options?.imageSize) ?: InitResponse.ImageSize.square
        val contentMode = enumOrNull<InitResponse.ImageContentMode>(options?.imageContentMode)
            ?: InitResponse.ImageContentMode.fit
        // Contact email first, then the options' merchant email, then the app settings' one. With
        // all three null, the help center gets an empty address.
        val supportEmail = options?.contactEmail ?: options?.merchantEmail ?: appSettings?.merchantEmail
        // Most switches default to false, but country checking, recently viewed and product
        // recommendations default to true. The low-stock threshold is kept only when
        // showLowInStock is true, so a threshold of 5 with the flag off gives null. A missing shop
        // domain or storefront token throws while building shopifySettings.
        return InitResponse(
            inventorySettings = InventorySettings(
                isPickupAvailable = options?.enablePickup,
                followInventoryInDelivery = options?.followInventory ?: false,
                fewLeftInStock = options?.lowStockAlertThreshold?.toInt()?.takeIf { options?.showLowInStock == true },
                force_country_checking = options?.restrictUserCountries ?: true,
                hideOutOfStockProducts = options?.hideOutOfStockProducts ?: false
            ),
            productCardSettings = ProductCardSettings(
                showMultipleImages = options?.showMultipleImages ?: false,
                showVariants = options?.showVariantCount ?: false,
                showOffer = options?.showOffer ?: false,
                showCompareAtPrice = options?.showCompareAtPrice ?: false,
                showAddToCartButton = options?.showAddToCartBtn ?: false,
                showTaxInclusion = options?.showIncludingTaxes ?: false,
                showNotifyForOutOfStock = false,
                image_size = imageSize,
                image_content_mode = contentMode
            ),
            cartSettings = CartSettings(
                link_to_app_page = options?.linkToAppPage,
                show_delivery_instruction = options?.showDeliveryInstruction
            ),
            helpCenterSettings = HelpCenterSettings(
                whatsApp = options?.whatsappNumber?.let { HelpCenterSettings.WhatsApp(it, "") },
                email = HelpCenterSettings.Email(supportEmail.orEmpty(), "", ""),
                // The inbox is served on the shop's own site.
                inbox = options?.shopifyInbox?.takeIf { it }?.let { HelpCenterSettings.Inbox("https://$shopDomain/?chat") },
                faqPage = options?.faqUrl?.takeIf { options?.faqPage == true }?.let { HelpCenterSettings.FAQPage(it) }
            ),
            shareSettings = options?.let { ShareSettings(it.shareUrl, it.shareText) },
            appSettings = InitResponse.AppSettings(
                appName = appSettings?.appName ?: name,
                storeLogo = options?.storeLogo,
                appBundleIdAndroid = appSettings?.appBundleIdAndroid,
                themeId = themeId,
                googleJsonUrl = appSettings?.googleJsonUrl,
                appIconAndroid = appSettings?.appIconAndroid,
                splash = options?.splashScreen?.let {
                    // A media type that matches no constant gives a null type, while the source is
                    // still kept.
                    InitResponse.AppSettings.Splash(enumOrNull<InitResponse.AppSettings.Splash.MediaType>(it.mediaType), it.src)
                },
                privacyPolicyUrl = options?.privacyPolicyUrl ?: appSettings?.privacyPolicyUrl,
                termsAndConditionsUrl = options?.termsOfUseUrl ?: appSettings?.termsAndConditionsUrl,
                aboutUsUrl = options?.aboutUsUrl,
                primaryColor = options?.primaryColor ?: appSettings?.primaryColor,
                merchantEmail = supportEmail,
                merchantShotCode = metadata?.code,
                menuItems = options?.menuItems().orEmpty()
            ),
            shopifySettings = InitResponse.ShopifySettings(
                storeDomain = shopDomain ?: throw IllegalStateException("The merchant has no shop domain"),
                shopifyAPIKey = storefrontToken ?: throw IllegalStateException("The merchant has no storefront token")
            ),
            availableIntegrations = integrations.orEmpty().filter { it.isEnabled != false }.mapNotNull {
                // Integrations are kept unless isEnabled is false, so null counts as enabled. An
                // integration whose type or source matches no constant is dropped by returning
                // null to mapNotNull.
                InitResponse.AvailableIntegrations(
                    integration = enumOrNull<InitResponse.AvailableIntegrations.Integration>(it.type) ?: return@mapNotNull null,
                    source = enumOrNull<InitResponse.AvailableIntegrations.IntegrationType>(it.source) ?: return@mapNotNull null,
                    apiKey = it.apiKey,
                    secretKey = it.secretKey,
                    storeHash = it.storeHash
                )
            },
            searchPageSettings = InitResponse.SearchPageSettings(
                show_recently_viewed = options?.recentlyViewedProductGrid ?: true,
                link_to_app_page = null
            ),
            productPageSettings = InitResponse.ProductPageSettings(
                showProductRecommendations = options?.showProductRecommendations ?: true,
                showIncludingTaxes = options?.showIncludingTaxes ?: false,
                image_size = imageSize,
                image_content_mode = contentMode,
                pay_later_options = options?.payLaterOptions?.map {
                    // A minimum amount with no value counts as 0.0 with an empty currency.
                    // Installments default to 1, and the mobile image is preferred over the
                    // general one.
                    InitResponse.ProductDisplayPayLayer(
                        show_pay_later = it.isActive ?: false,
                        min_amount = it.minimumAmount.orEmpty().map { min ->
                            InitResponse.Amount(min.currency.orEmpty(), (min.amount ?: 0L).toDouble())
                        },
                        installment = (it.numberOfInstallments ?: 1L).toInt(),
                        title = it.title.orEmpty(),
                        action_url = it.actionUrl.orEmpty(),
                        image_src = it.imageSrcMobile ?: it.imageSrc
                    )
                },
                universal_product_page_tabs = options?.showTabs?.map {
                    // A tab without show_tab is hidden; an unknown content_type gives a null type.
                    InitResponse.ProductDisplayWebLink(
                        show_web_link = it.show_tab ?: false,
                        type = enumOrNull<InitResponse.WebLinkType>(it.content_type),
                        image_src = it.image_src,
                        action_url = it.action_url.orEmpty(),
                        namespace = it.namespace,
                        key = it.key,
                        title = it.title.orEmpty()
                    )
                },
                link_to_app_page = options?.linkToAppPage
            ),
            forceUpdate = forceUpdate,
            homePageId = homePageId,
            category_page_id = categoryPageId
        )
    }

    /**
     * The account menu: each switched-on entry, then the merchant's own links.
     */
    private fun Data2.menuItems(): List<InitResponse.MenuOption> {
        // Pairs each nullable switch with its menu entry; this order is the order of the menu.
        val switches = listOf(
            showWishlist to InitResponse.MenuOption.MenuType.wishlist,
            showRegion to InitResponse.MenuOption.MenuType.region,
            showHelp to InitResponse.MenuOption.MenuType.help,
            showLocateUs to InitResponse.MenuOption.MenuType.locateus,
            showAboutUs to InitResponse.MenuOption.MenuType.aboutus,
            showShare to InitResponse.MenuOption.MenuType.share,
            showRate to InitResponse.MenuOption.MenuType.rate
        )
        // Only switches that are exactly true count, so null hides an entry. Only aboutus carries
        // a link, aboutUsUrl. For example, wishlist true, help null and aboutus true give wishlist
        // followed by aboutus.
        val items = switches.filter { it.first == true }.map { (_, type) ->
            InitResponse.MenuOption(type, if (type == InitResponse.MenuOption.MenuType.aboutus) aboutUsUrl else null, null)
        }
        // Each custom option becomes a weblink entry with its url and its name as title.
        val links = customMenuOptions.orEmpty().map {
            InitResponse.MenuOption(InitResponse.MenuOption.MenuType.weblink, it.url, it.name)
        }
        // Switched entries come first, then the custom links in their given order.
        return items + links
    }

    /**
     * Scans the constants for an exact, case-sensitive name match. Unlike valueOf, null or an
     * unknown name gives null instead of throwing.
     */
    private inline fun <reified T : Enum<T>> enumOrNull(name: String?): T? =
        enumValues<T>().firstOrNull { it.name == name }
}
