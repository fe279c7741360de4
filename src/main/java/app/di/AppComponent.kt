/*
 * Builds the app's shared objects: each Provider field pairs with a numeric id that matches a
 * branch of SwitchingProvider.get, and that branch constructs one type. A branch gets its
 * dependencies from the component's other provider fields. Asking for a repository therefore walks
 * down through the config manager and the Retrofit service. Retrofit in turn needs the base URL,
 * the OkHttp client with its four interceptors and the Moshi instance, while the cart DAO comes
 * from the Room database. Branches read sibling fields only when get() runs, so every field must
 * be assigned before the first get call.
 */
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
import app.interceptor.LoggingInterceptor
import app.interceptor.CookieInjectInterceptor
import app.interceptor.CookiePersistInterceptor
import app.logging.NetworkLogger
import app.network.NetworkApi
import app.places.PlacesRepository
import cart.CartRepository
import com.network.core.database.AppDatabase
import com.network.core.dto.pages.WidgetGroup
import androidx.room.Room
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The module is the only constructor input and supplies the Context and Application that most
 * branches pass to constructors.
 */
class AppComponent(@JvmField val module: ApplicationContextModule) : ViewComponent() {
    val self: AppComponent = this

    @JvmField
    var baseUrl: Provider<String> = ProviderFactory.create(this, 3)

    @JvmField
    var loggingInterceptor: Provider<HttpLoggingInterceptor> = ProviderFactory.create(this, 5)

    @JvmField
    var basicAuthInterceptor: Provider<LoggingInterceptor> = ProviderFactory.create(this, 6)

    @JvmField
    var addCookiesInterceptor: Provider<CookieInjectInterceptor> = ProviderFactory.create(this, 7)

    @JvmField
    var receivedCookiesInterceptor: Provider<CookiePersistInterceptor> = ProviderFactory.create(this, 8)

    @JvmField
    var okHttpClient: Provider<OkHttpClient> = ProviderFactory.create(this, 4)

    @JvmField
    var moshi: Provider<Moshi> = ProviderFactory.create(this, 9)

    @JvmField
    var retrofit: Provider<Retrofit> = ProviderFactory.create(this, 2)

    @JvmField
    var apiService: Provider<NetworkApi> = ProviderFactory.create(this, 1)

    @JvmField
    var configApiManager: Provider<ConfigApiManager> = ProviderFactory.create(this, 10)

    @JvmField
    var authRepository: Provider<CustomerRepository> = ProviderFactory.create(this, 0)

    @JvmField
    var database: Provider<AppDatabase> = ProviderFactory.create(this, 13)

    @JvmField
    var cartProductDao: Provider<CartRepository> = ProviderFactory.create(this, 12)

    @JvmField
    var appRepository: Provider<StoreRepository> = ProviderFactory.create(this, 11)

    @JvmField
    var userRepository: Provider<RequestSender> = ProviderFactory.create(this, 14)

    @JvmField
    var eventRepository: Provider<AnalyticsManager> = ProviderFactory.create(this, 16)

    @JvmField
    var cartQuantityManager: Provider<CartQuantityManager> = ProviderFactory.create(this, 17)

    @JvmField
    var productRepository: Provider<CheckoutRepository> = ProviderFactory.create(this, 15)

    @JvmField
    var locationRepository: Provider<AddressRepository> = ProviderFactory.create(this, 18)

    @JvmField
    var cartRepository: Provider<PlacesRepository> = ProviderFactory.create(this, 19)

    @JvmField
    var yotpoRepository: Provider<YotpoReviewRepository> = ProviderFactory.create(this, 20)

    @JvmField
    var orderRepository: Provider<WishlistManager> = ProviderFactory.create(this, 21)

    @JvmField
    var stampedRepository: Provider<ReviewRepository> = ProviderFactory.create(this, 23)

    @JvmField
    var reviewRepository: Provider<IntegrationManager> = ProviderFactory.create(this, 22)

    /**
     * Empty body, so calling it has no effect.
     */
    override fun inject() {}

    /**
     * Each call makes a new ReceiverHolder bound to this component; nothing is cached here.
     */
    override fun retainedComponentBuilder(): ReceiverHolder {
        return ReceiverHolder(self)
    }

    /**
     * Each call makes a new ServiceHolder bound to this component; nothing is cached here.
     */
    override fun serviceComponentBuilder(): ServiceHolder {
        return ServiceHolder(self)
    }

    /**
     * One class serves every binding: id picks the branch, and component lets that branch call
     * sibling providers, so dependencies resolve recursively. For example, id 1 reads retrofit (id
     * 2), which reads baseUrl (3), okHttpClient (4, which reads 5 through 8) and moshi (9) before
     * creating the service.
     */
    class SwitchingProvider<T>(val component: AppComponent, val id: Int) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (id) {
                0 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    // checkNotNullFromProvides throws NullPointerException when a provided value
                    // is null, so a missing context fails here rather than inside the repository.
                    Preconditions.checkNotNullFromProvides(context)
                    val apiService = component.apiService.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val configManager = component.configApiManager.get()
                    CustomerRepository(context, apiService, dispatcher, configManager) as T
                }
                1 -> {
                    val retrofitInstance = component.retrofit.get()
                    // Retrofit creates a proxy implementing NetworkApi whose methods issue calls
                    // through the client configured below.
                    retrofitInstance.create(NetworkApi::class.java) as T
                }
                2 -> {
                    // The string must parse as an HTTP or HTTPS URL, or Retrofit.Builder.baseUrl
                    // throws IllegalArgumentException.
                    val baseUrlString = component.baseUrl.get()
                    val clientInstance = component.okHttpClient.get()
                    val moshiInstance = component.moshi.get()
                    val builder = Retrofit.Builder()
                    builder.baseUrl(baseUrlString)
                    // OkHttp client used as the call factory
                    builder.callFactory(clientInstance)
                    // Response bodies are decoded with this Moshi instance, so WidgetGroup fields
                    // use the polymorphic adapter.
                    builder.addConverterFactory(MoshiConverterFactory.create(moshiInstance))
                    // Lets NetworkApi methods return Sandwich ApiResponse wrappers that carry
                    // success or failure instead of throwing.
                    builder.addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                    builder.build() as T
                }
                // Constant host for every Retrofit call; pointing the app at another server means
                // changing this value.
                3 -> "https://prodapi.storefront.example" as T
                4 -> {
                    val firstInterceptor = component.loggingInterceptor.get()
                    val secondInterceptor = component.basicAuthInterceptor.get()
                    val thirdInterceptor = component.addCookiesInterceptor.get()
                    val fourthInterceptor = component.receivedCookiesInterceptor.get()
                    // Starting from a default client makes the builder inherit OkHttp's default
                    // timeouts and settings before the interceptors are added.
                    val client = OkHttpClient()
                    val builder = client.newBuilder()
                    // Application interceptors run in the order they are added: the body logger is
                    // outermost, so it records each request before the three later interceptors
                    // change it, and each response after they return.
                    builder.addInterceptor(firstInterceptor)
                    builder.addInterceptor(secondInterceptor)
                    builder.addInterceptor(thirdInterceptor)
                    builder.addInterceptor(fourthInterceptor)
                    builder.build() as T
                }
                5 -> {
                    val logger = NetworkLogger()
                    val initializedLogger = HttpLoggingInterceptor(logger)
                    // BODY level logs headers and bodies of every request and response, and passes
                    // each line to NetworkLogger.
                    initializedLogger.level = HttpLoggingInterceptor.Level.BODY
                    initializedLogger as T
                }
                // The three interceptors take no constructor arguments.
                6 -> LoggingInterceptor() as T
                7 -> CookieInjectInterceptor() as T
                8 -> CookiePersistInterceptor() as T
                9 -> {
                    val builder = Moshi.Builder()
                    // Polymorphic WidgetGroup adapter keyed by "type"; unknown types fall back to FallbackTestResult
                    val factory = PolymorphicJsonAdapterFactory.of(WidgetGroup::class.java, "type")
                        .withSubtype(WidgetGroup.StripValue::class.java, "strip")
                        .withSubtype(WidgetGroup.CouponRailValue::class.java, "offer_coupon")
                        .withSubtype(WidgetGroup.GridValue::class.java, "grid")
                        .withSubtype(WidgetGroup.CountDownTimerValue::class.java, "countdown_timer")
                        .withSubtype(WidgetGroup.BannerValue::class.java, "banner")
                        .withSubtype(WidgetGroup.CrouselValue::class.java, "carousel")
                        .withSubtype(WidgetGroup.SpacerValue::class.java, "spacer")
                        .withSubtype(WidgetGroup.CalbedexMeValue::class.java, "storifyme_widget")
                        .withSubtype(WidgetGroup.TopNavigationMenuValue::class.java, "top_navigation_menu")
                    // The same single instance is returned for every unrecognised type, so a
                    // widget such as {"type":"video"} decodes to this shared object.
                    val fallback = WidgetGroup.FallbackTestResult()
                    val factoryWithFallback = factory.withDefaultValue(fallback)
                    // Inserted at the builder's last offset, which is then incremented, so a later
                    // add lands after this factory.
                    builder.add(factoryWithFallback)
                    builder.build() as T
                }
                10 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val apiService = component.apiService.get()
                    val clientInstance = component.okHttpClient.get()
                    // ConfigApiManager gets the raw OkHttpClient as well as the Retrofit service.
                    ConfigApiManager(context, dispatcher, apiService, clientInstance) as T
                }
                11 -> {
                    val apiService = component.apiService.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val configManager = component.configApiManager.get()
                    val cart = component.cartProductDao.get()
                    // StoreRepository is the only branch here that receives the cart DAO.
                    StoreRepository(apiService, dispatcher, configManager, cart) as T
                }
                12 -> {
                    val databaseInstance = component.database.get()
                    // The DAO is not constructed here but comes from the Room database built by id
                    // 13, so cart data lives in that database.
                    val cart = databaseInstance.getCartProductDao()
                    Preconditions.checkNotNullFromProvides(cart)
                    cart as T
                }
                // Opens the Room database named "app-db" on the application context; Room creates
                // and opens the file on first access.
                13 -> Room.databaseBuilder(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.module), AppDatabase::class.java, "app-db").build() as T
                14 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    // Building RequestSender also builds CustomerRepository and, through it, the
                    // full network stack.
                    val customerRepository = component.authRepository.get()
                    RequestSender(context, dispatcher, customerRepository) as T
                }
                15 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val storeRepository = component.appRepository.get()
                    val configManager = component.configApiManager.get()
                    val analyticsManager = component.eventRepository.get()
                    val quantityManager = component.cartQuantityManager.get()
                    // The quantity manager's branch itself asks again for the store repository and
                    // analytics manager.
                    CheckoutRepository(context, dispatcher, storeRepository, configManager, analyticsManager, quantityManager) as T
                }
                16 -> {
                    val application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.module)
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val apiService = component.apiService.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val configManager = component.configApiManager.get()
                    // AnalyticsManager receives both the Application and a Context from the same
                    // module.
                    AnalyticsManager(application, context, apiService, dispatcher, configManager) as T
                }
                17 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val storeRepository = component.appRepository.get()
                    val analyticsManager = component.eventRepository.get()
                    CartQuantityManager(context, dispatcher, storeRepository, analyticsManager) as T
                }
                18 -> {
                    val apiService = component.apiService.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val configManager = component.configApiManager.get()
                    AddressRepository(apiService, dispatcher, configManager) as T
                }
                19 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val addressRepository = component.locationRepository.get()
                    val analyticsManager = component.eventRepository.get()
                    // Places lookups depend on AddressRepository (id 18) and report to analytics.
                    PlacesRepository(context, dispatcher, addressRepository, analyticsManager) as T
                }
                20 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val apiService = component.apiService.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val configManager = component.configApiManager.get()
                    YotpoReviewRepository(context, apiService, dispatcher, configManager) as T
                }
                21 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val storeRepository = component.appRepository.get()
                    val analyticsManager = component.eventRepository.get()
                    WishlistManager(context, dispatcher, storeRepository, analyticsManager) as T
                }
                22 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    // Yotpo comes through its shared provider, unlike the Growave and JudgeMe
                    // repositories built inline below.
                    val yotpoReviewRepository = component.yotpoRepository.get()
                    // Growave and JudgeMe repositories are created fresh, not shared
                    val growaveContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(growaveContext)
                    val growaveApiService = component.apiService.get()
                    val growaveConfigManager = component.configApiManager.get()
                    val growaveReviewRepository = GrowaveReviewRepository(growaveContext, growaveApiService, dispatcher, growaveConfigManager)
                    val analyticsManager = component.eventRepository.get()
                    val judgeMeContext = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(judgeMeContext)
                    val judgeMeApiService = component.apiService.get()
                    val judgeMeConfigManager = component.configApiManager.get()
                    val judgeMeReviewRepository = JudgeMeReviewRepository(judgeMeContext, judgeMeApiService, dispatcher, judgeMeConfigManager)
                    // ReviewRepository comes from id 23, so its branch runs before
                    // IntegrationManager is constructed.
                    val reviewRepository = component.stampedRepository.get()
                    IntegrationManager(context, dispatcher, yotpoReviewRepository, growaveReviewRepository, analyticsManager, judgeMeReviewRepository, reviewRepository) as T
                }
                23 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
                    Preconditions.checkNotNullFromProvides(context)
                    val apiService = component.apiService.get()
                    val dispatcher = Dispatchers.IO
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val configManager = component.configApiManager.get()
                    // Same constructor inputs as the Yotpo, Growave and JudgeMe repositories.
                    ReviewRepository(context, apiService, dispatcher, configManager) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }
}
