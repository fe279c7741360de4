/*
 * Runs the splash-screen startup work: loading the server configuration, starting the SDKs that
 * the cached store configuration lists, and wiping local session state on logout. Both fetchConfig
 * overloads run loadConfig on the injected dispatcher combined with scopeHolder. Both send
 * failures into eventFlow, which is the config manager's own events stream. syncIntegrations does
 * nothing until NetworkPreference.initResponse is set.
 */
package com.evtatec.businesslogic.viewmodels.splash

import app.network.NetworkPreference
import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.main.push.MainAndroidViewModel
import app.checkout.CheckoutRepository
import app.checkout.clearCart
import app.checkout.exceptionHandler
import com.google.firebase.messaging.FirebaseMessaging
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.Integration
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.IntegrationType
import com.uxcam.UXCam
import com.uxcam.datamodel.UXConfig
import common.ScopeHolder
import app.config.ConfigApiManager
import app.account.StoreRepository
import extensions.activity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.network.core.dto.boot.InitResponse
import events.AccountEvents
import app.prefs.AppPreferences
import app.lifecycle.ActivityTracker
import app.lifecycle.NoOpLifecycleCallbacks
import app.preferences.PreferenceStore
import config.DefaultSettings
import config.Settings
import sdk.core.KlaviyoException
import sdk.core.LifecycleException
import sdk.core.NotInitializedException
import sdk.core.ServiceLocator
import sdk.core.ServiceNotRegisteredException
import sdk.core.ServiceTypeMismatchException
import tracking.AnalyticsConfig
import tracking.ApiClient
import trackingmodel.ParamKeys
import kotlin.reflect.typeOf

/**
 * Manages the configuration fetch during splash and bridges the results to the view layer.
 */
class SplashViewModel(
    application: Application,
    repository: StoreRepository,
    private val scopeProvider: CoroutineDispatcher,
    appRepository: StoreRepository,
    private val configApiManager: ConfigApiManager,
    val analyticsEventRepository: AnalyticsManager,
    private val cartManager: CheckoutRepository,
) : MainAndroidViewModel(application) {
    /**
     * Compose-observable state that starts as null and is typed Any?, so readers must cast what
     * they get.
     */
    val uiState = mutableStateOf<Any?>(null)
    /**
     * Combined with the dispatcher as a coroutine context element in every scope that fetchConfig
     * and its error path create.
     */
    private val scopeHolder = ScopeHolder()

    /**
     * Not a private flow: it is configApiManager.events, so whatever reportError or the callback
     * overload writes here is also seen by every collector of that manager's events.
     */
    val eventFlow = configApiManager.events


    init {
        MutableSharedFlow<Any>()
    }

    /**
     * Starts initialization of analytics services configured in the active store.
     */
    fun syncIntegrations(context: Context, ) {
        // Without a cached init response there is no integration list, so no SDK is started.
        val currentStore = NetworkPreference.initResponse ?: return
        val availableIntegrations = currentStore.availableIntegrations
        // Entries are split by kind. Analytics entries can start UXCam and Klaviyo, while campaign
        // entries only gate the push-token registration below. Only the first match for each
        // source is used.
        val analyticsConfigurations = availableIntegrations.filter { item -> item.integration == Integration.analytics }
        val driveConfigurations = availableIntegrations.filter { item -> item.integration == Integration.campaign }
        val uxcamConfigurations = analyticsConfigurations.firstOrNull { item -> item.source == IntegrationType.uxcam }
        val klaviyoConfigurations = analyticsConfigurations.firstOrNull { item -> item.source == IntegrationType.klaviyo }
        val driveKlaviyoConfiguration = driveConfigurations.firstOrNull { item -> item.source == IntegrationType.klaviyo }

        // UXCam
        if (uxcamConfigurations!=null) {
            val key = uxcamConfigurations.apiKey
            val configBuilder = UXConfig.Builder(key)
            // UXCam is told not to tag screen names automatically.
            configBuilder.enableAutomaticScreenNameTagging=false
            UXCam.startWithConfiguration(configBuilder.build(), context.activity)
        }

        // Klaviyo
        if (klaviyoConfigurations!=null){
            // A missing key becomes an empty string instead of skipping the Klaviyo setup.
            val key = klaviyoConfigurations.apiKey ?:""
            val applicationContext = context.applicationContext
            // Registers the SDK configuration and its lifecycle callbacks on the application
            try {
                val configBuilder = DefaultSettings.Builder()
                configBuilder.apiKey = key
                configBuilder.applicationContext = applicationContext
                configBuilder.build()
                val configType = typeOf<Settings>()
                // Removing both the factory and any cached instance for Settings before storing
                // DefaultSettings means later lookups get DefaultSettings instead of an earlier
                // instance or a freshly built one.
                ServiceLocator.factories.remove(typeOf<Settings>())
                val services = ServiceLocator.instances
                services.remove(typeOf<Settings>())
                services[configType] = DefaultSettings
                val application = applicationContext.applicationContext
                    as? Application
                    ?: throw LifecycleException()
                // Unregistering first keeps ActivityTracker from being registered twice when
                // syncIntegrations runs more than once.
                application.unregisterActivityLifecycleCallbacks(ActivityTracker)
                application.registerActivityLifecycleCallbacks(ActivityTracker)
            } catch (e: KlaviyoException){}
            (context.activity)?.application?.unregisterActivityLifecycleCallbacks(NoOpLifecycleCallbacks)
            (context.activity)?.application?.registerActivityLifecycleCallbacks(NoOpLifecycleCallbacks)
        // This check is nested inside the analytics Klaviyo block, so the push token is registered
        // only when the store lists Klaviyo under both analytics and campaign.
        if(driveKlaviyoConfiguration!=null){
            // The token arrives asynchronously and only a success listener is attached, so nothing
            // here runs when the fetch fails.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    // Stores the push token and forwards it to the registered service
                    try {
                        PreferenceStore.putString(ParamKeys.PushToken.name, token)
                        val serviceType = typeOf<ApiClient>()
                        val services = ServiceLocator.instances
                        // The cached instance is tried first, then the registered factory, whose
                        // result is cached. For example, with no instance and a factory that
                        // returns an ApiClient, the client is stored and the next token reuses it.
                        // A factory that returns another type, or no factory at all, throws
                        // instead.
                        var service = services[serviceType]
                        if (service !is ApiClient) {
                            service = ServiceLocator.factories[serviceType]?.invoke()
                            if (service !is ApiClient) {
                                if (service != null) {
                                    throw ServiceTypeMismatchException(serviceType)
                                }
                                if (serviceType == typeOf<Settings>()) {
                                    throw NotInitializedException()
                                }
                                throw ServiceNotRegisteredException(serviceType)
                            }
                            services[serviceType] = service
                        }
                        val registeredService = service as ApiClient
                        // The token is sent together with the profile built by AnalyticsConfig.
                        registeredService.enqueuePushToken(token, AnalyticsConfig.asProfile())
                    } catch (e: KlaviyoException) {}
                }
        }
        }
    }


    /**
     * Clears cached login state, wishlist data, user preferences, and checkout state.
     */
    fun logout(){
        NetworkPreference.clearSession()
        val sharedPrefs = AppPreferences.preferences
        val editor = sharedPrefs.edit()
        // The wishlist is overwritten with an empty string rather than removed, and apply writes
        // it asynchronously.
        editor.putString("WISHLIST", "")
        editor.apply()
        AppPreferences.setUserName(null)
        AppPreferences.setUserEmail(null)
        // The cart is cleared in a separate scope that is not awaited, so logout returns before
        // clearCart finishes. Failures go to the cart manager's exception handler.
        CoroutineScope(cartManager.dispatcher + cartManager.exceptionHandler).launch {
            cartManager.clearCart()
        }
    }

    /**
     * Fetches the server configuration for the provided UDID.
     * Report error if the fetch attempt fails.
     */
    fun fetchConfig(UDID:String) {
        CoroutineScope(scopeProvider + scopeHolder).launch {
            // The value loadConfig returns is discarded here, so this overload reports only
            // failures, through eventFlow.
            configApiManager.loadConfig(UDID)
        }.invokeOnCompletion { th ->
            if (th != null) {
                // The completion handler cannot suspend, so a new coroutine is launched to emit.
                // th is non-null for cancellation as well as failure, so a cancelled load is also
                // reported as an error.
                CoroutineScope(scopeProvider + scopeHolder).launch {
                    reportError(th)
                }
            }
        }
    }

    /**
     * Loads [merchantId]'s config as [fetchConfig] does, and hands [onEnd], on the main thread,
     * what this load ended with, whatever other loads leave in the shared [eventFlow].
     */
    fun fetchConfig(merchantId: String, onEnd: (AccountEvents<InitResponse>) -> Unit) {
        CoroutineScope(scopeProvider + scopeHolder).launch {
            // runCatching also catches CancellationException, so a cancelled load becomes an
            // ErrorEvent like any other failure.
            val end = runCatching { configApiManager.loadConfig(merchantId) }
                .getOrElse { AccountEvents.ErrorEvent(it.message).also { error -> eventFlow.value = error } }
            // onEnd receives only this call's outcome, on the main thread, whatever other loads
            // have written into eventFlow in the meantime.
            withContext(Dispatchers.Main) { onEnd(end) }
        }
    }

}
