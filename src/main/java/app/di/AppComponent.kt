package app.di

import app.account.AddressRepository
import app.account.CustomerRepository
import app.account.GrowaveReviewRepository
import app.account.JudgeMeReviewRepository
import app.account.ReviewRepository
import app.account.StoreRepository
import app.account.YotpoReviewRepository
import analytics.AnalyticsManager
import app.checkout.CartQuantityManager
import app.checkout.CheckoutRepository
import app.checkout.IntegrationManager
import app.checkout.RequestSender
import app.checkout.WishlistManager
import app.config.ConfigApiManager
import app.interceptor.BasicAuthInterceptor
import app.interceptor.CookieInjectInterceptor
import app.interceptor.CookiePersistInterceptor
import app.logging.NetworkLogger
import app.network.NetworkApi
import app.places.PlacesRepository
import bs.b0_2
import cart.CartRepository
import com.network.core.database.AppDatabase
import com.network.core.dto.pages.WidgetGroup
import e3.f0_2
import lx.x_2
import sy.k0_2
import zw.y0_2
import java.util.Collections

class AppComponent(val module: gu.a_2) : ViewComponent() {
    val self: AppComponent = this

    /**
     * Each provider carries a fixed id that selects its branch in SwitchingProvider.get. The ids
     * do not follow declaration order, so a new binding needs an unused id and a matching branch.
     */
    var baseUrl: ev.a_2<String> = ProviderFactory.create(this, 3)

    var loggingInterceptor: ev.a_2<yx.b_2> = ProviderFactory.create(this, 5)

    var basicAuthInterceptor: ev.a_2<BasicAuthInterceptor> = ProviderFactory.create(this, 6)

    var addCookiesInterceptor: ev.a_2<CookieInjectInterceptor> = ProviderFactory.create(this, 7)

    var receivedCookiesInterceptor: ev.a_2<CookiePersistInterceptor> = ProviderFactory.create(this, 8)

    /**
     * Declared after ids 5 to 8 but numbered 4. It is the client that case 4 assembles from those
     * four interceptors.
     */
    var okHttpClient: ev.a_2<x_2> = ProviderFactory.create(this, 4)

    var moshi: ev.a_2<b0_2> = ProviderFactory.create(this, 9)

    var retrofit: ev.a_2<k0_2> = ProviderFactory.create(this, 2)

    var apiService: ev.a_2<NetworkApi> = ProviderFactory.create(this, 1)

    var configApiManager: ev.a_2<ConfigApiManager> = ProviderFactory.create(this, 10)

    var authRepository: ev.a_2<CustomerRepository> = ProviderFactory.create(this, 0)

    var database: ev.a_2<AppDatabase> = ProviderFactory.create(this, 13)

    var cartRepository: ev.a_2<CartRepository> = ProviderFactory.create(this, 12)

    var appRepository: ev.a_2<StoreRepository> = ProviderFactory.create(this, 11)

    var requestSender: ev.a_2<RequestSender> = ProviderFactory.create(this, 14)

    var eventRepository: ev.a_2<AnalyticsManager> = ProviderFactory.create(this, 16)

    var cartQuantityManager: ev.a_2<CartQuantityManager> = ProviderFactory.create(this, 17)

    var checkoutRepository: ev.a_2<CheckoutRepository> = ProviderFactory.create(this, 15)

    var locationRepository: ev.a_2<AddressRepository> = ProviderFactory.create(this, 18)

    var placesRepository: ev.a_2<PlacesRepository> = ProviderFactory.create(this, 19)

    var yotpoRepository: ev.a_2<YotpoReviewRepository> = ProviderFactory.create(this, 20)

    var wishlistManager: ev.a_2<WishlistManager> = ProviderFactory.create(this, 21)

    /**
     * Id 23 is consumed by integrationManager (id 22) below, together with yotpoRepository (id
     * 20).
     */
    var stampedRepository: ev.a_2<ReviewRepository> = ProviderFactory.create(this, 23)

    var integrationManager: ev.a_2<IntegrationManager> = ProviderFactory.create(this, 22)

    override fun inject() {}

    override fun receiver(): ReceiverHolder {
        return ReceiverHolder(self)
    }

    override fun service(): ServiceHolder {
        return ServiceHolder(self)
    }

    /**
     * One provider class serves every binding, and id picks which branch get() runs. Most branches
     * construct a new object on each call and reach other bindings only through the component's
     * provider fields.
     */
    class SwitchingProvider<T>(val component: AppComponent, val id: Int) : ev.a_2<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // An id without a branch reaches the else branch and throws AssertionError carrying
            // that id.
            return when (id) {
                0 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val apiService = component.apiService.get()
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val configManager = component.configApiManager.get()
                    CustomerRepository(context, apiService, dispatcher, configManager) as T
                }
                1 -> {
                    // NetworkApi is obtained from the instance built by case 2, so it shares that
                    // base URL, client and the items added to its builder.
                    val retrofitInstance = component.retrofit.get()
                    retrofitInstance.b(NetworkApi::class.java) as T
                }
                2 -> {
                    // Pulls ids 3, 4 and 9. None of those may depend on retrofit or apiService, or
                    // get() would recurse without end.
                    val baseUrlString = component.baseUrl.get()
                    val clientInstance = component.okHttpClient.get()
                    val moshiInstance = component.moshi.get()
                    val builder = k0_2.b_2()
                    builder.a(baseUrlString)
                    // OkHttp client used as the call factory
                    builder.a = clientInstance
                    builder.c.add(vy.a_2(moshiInstance))
                    builder.d.add(xr.a_2(wr.e_2.c))
                    builder.b() as T
                }
                // Base URL for every NetworkApi request, passed into case 2.
                3 -> "https://prodapi.storefront.example" as T
                4 -> {
                    val firstInterceptor = component.loggingInterceptor.get()
                    val secondInterceptor = component.basicAuthInterceptor.get()
                    val thirdInterceptor = component.addCookiesInterceptor.get()
                    val fourthInterceptor = component.receivedCookiesInterceptor.get()
                    // A default instance is created only to seed the builder. The object returned
                    // is the one built from that builder after the interceptors are added.
                    val client = x_2()
                    val builder = x_2.a_2(client)
                    // Interceptors are appended in a fixed order: logging, basic auth, cookie
                    // injection, cookie persistence. Reordering these lines changes their sequence
                    // in the list.
                    builder.c.add(firstInterceptor)
                    builder.c.add(secondInterceptor)
                    builder.c.add(thirdInterceptor)
                    builder.c.add(fourthInterceptor)
                    x_2(builder) as T
                }
                5 -> {
                    val logger = NetworkLogger()
                    val initializedLogger = yx.b_2(logger)
                    initializedLogger.c = 4
                    initializedLogger as T
                }
                6 -> BasicAuthInterceptor() as T
                7 -> CookieInjectInterceptor() as T
                8 -> CookiePersistInterceptor() as T
                9 -> {
                    val builder = b0_2.a_2()
                    // Polymorphic WidgetGroup adapter keyed by "type"; unknown types fall back to FallbackTestResult
                    val factory = cs.b_2<WidgetGroup>(WidgetGroup::class.java, "type", Collections.emptyList(), Collections.emptyList(), null)
                        .b(WidgetGroup.StripValue::class.java, "strip")
                        .b(WidgetGroup.CouponRailValue::class.java, "offer_coupon")
                        .b(WidgetGroup.GridValue::class.java, "grid")
                        .b(WidgetGroup.CountDownTimerValue::class.java, "countdown_timer")
                        .b(WidgetGroup.BannerValue::class.java, "banner")
                        .b(WidgetGroup.CrouselValue::class.java, "carousel")
                        .b(WidgetGroup.SpacerValue::class.java, "spacer")
                        .b(WidgetGroup.CalbedexMeValue::class.java, "storifyme_widget")
                        .b(WidgetGroup.TopNavigationMenuValue::class.java, "top_navigation_menu")
                    // Subtypes are selected by the "type" value, so the label strings above must
                    // match the JSON exactly. Any other value goes to the fallback.
                    val fallback = WidgetGroup.FallbackTestResult()
                    val fallbackAdapter = cs.a_2(factory, fallback)
                    val factoryWithFallback = cs.b_2(factory.a, factory.b, factory.c, factory.d_4, fallbackAdapter)
                    // Inserted at index builder.b, which is then incremented, so a later insert at
                    // that index lands after this factory.
                    builder.a.add(builder.b++, factoryWithFallback)
                    b0_2(builder) as T
                }
                // Many bindings pull configApiManager, so it must keep depending only on the
                // network chain (ids 1 and 4). Otherwise a cycle with those bindings would make
                // get() recurse.
                10 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val apiService = component.apiService.get()
                    val clientInstance = component.okHttpClient.get()
                    // Receives the id 4 client directly as well as apiService, which was built
                    // over that same provider chain.
                    ConfigApiManager(context, dispatcher, apiService, clientInstance) as T
                }
                11 -> {
                    val apiService = component.apiService.get()
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val configManager = component.configApiManager.get()
                    val cart = component.cartRepository.get()
                    StoreRepository(apiService, dispatcher, configManager, cart) as T
                }
                12 -> {
                    val databaseInstance = component.database.get()
                    // The cart repository is taken from the id 13 database instead of being
                    // constructed, so building it always builds the database first.
                    val cart = databaseInstance.cartRepository()
                    f0_2.b(cart)
                    cart as T
                }
                13 -> t8.p_2.a(gu.b_2.a(component.module), AppDatabase::class.java, "app-db").b() as T
                14 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    // RequestSender depends on authRepository (id 0), which in turn pulls
                    // apiService and configApiManager.
                    val customerRepository = component.authRepository.get()
                    RequestSender(context, dispatcher, customerRepository) as T
                }
                15 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    // CheckoutRepository reaches id 11, which also builds the cart and database
                    // chain (ids 12 and 13).
                    val storeRepository = component.appRepository.get()
                    val configManager = component.configApiManager.get()
                    val analyticsManager = component.eventRepository.get()
                    val quantityManager = component.cartQuantityManager.get()
                    CheckoutRepository(context, dispatcher, storeRepository, configManager, analyticsManager, quantityManager) as T
                }
                16 -> {
                    val application = gu.b_2.a(component.module)
                    val context = component.module.a
                    f0_2.b(context)
                    val apiService = component.apiService.get()
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val configManager = component.configApiManager.get()
                    AnalyticsManager(application, context, apiService, dispatcher, configManager) as T
                }
                17 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val storeRepository = component.appRepository.get()
                    val analyticsManager = component.eventRepository.get()
                    CartQuantityManager(context, dispatcher, storeRepository, analyticsManager) as T
                }
                18 -> {
                    val apiService = component.apiService.get()
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val configManager = component.configApiManager.get()
                    AddressRepository(apiService, dispatcher, configManager) as T
                }
                19 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val addressRepository = component.locationRepository.get()
                    val analyticsManager = component.eventRepository.get()
                    PlacesRepository(context, dispatcher, addressRepository, analyticsManager) as T
                }
                20 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val apiService = component.apiService.get()
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val configManager = component.configApiManager.get()
                    YotpoReviewRepository(context, apiService, dispatcher, configManager) as T
                }
                21 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val storeRepository = component.appRepository.get()
                    val analyticsManager = component.eventRepository.get()
                    WishlistManager(context, dispatcher, storeRepository, analyticsManager) as T
                }
                22 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val yotpoReviewRepository = component.yotpoRepository.get()
                    // Growave and JudgeMe repositories are created fresh, not shared
                    val growaveContext = component.module.a
                    f0_2.b(growaveContext)
                    val growaveApiService = component.apiService.get()
                    val growaveConfigManager = component.configApiManager.get()
                    // Reuses the dispatcher from above, while context, apiService and
                    // configApiManager are fetched again through the same providers as the outer
                    // values.
                    val growaveReviewRepository = GrowaveReviewRepository(growaveContext, growaveApiService, dispatcher, growaveConfigManager)
                    val analyticsManager = component.eventRepository.get()
                    val judgeMeContext = component.module.a
                    f0_2.b(judgeMeContext)
                    val judgeMeApiService = component.apiService.get()
                    val judgeMeConfigManager = component.configApiManager.get()
                    val judgeMeReviewRepository = JudgeMeReviewRepository(judgeMeContext, judgeMeApiService, dispatcher, judgeMeConfigManager)
                    val reviewRepository = component.stampedRepository.get()
                    // Arguments are positional: yotpo, growave, analytics, judgeMe, then the id 23
                    // repository. This order has to stay in line with the IntegrationManager
                    // constructor.
                    IntegrationManager(context, dispatcher, yotpoReviewRepository, growaveReviewRepository, analyticsManager, judgeMeReviewRepository, reviewRepository) as T
                }
                23 -> {
                    val context = component.module.a
                    f0_2.b(context)
                    val apiService = component.apiService.get()
                    val dispatcher = y0_2.b
                    f0_2.b(dispatcher)
                    val configManager = component.configApiManager.get()
                    ReviewRepository(context, apiService, dispatcher, configManager) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }
}
