package com.evtatec.businesslogic.viewmodels.splash

import account.clearAccessToken
import account.getStoreResponse
import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.main.push.MainAndroidViewModel
import checkout.CheckoutRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.IntegrationProvider
import com.network.core.dto.boot.InitResponse.AvailableIntegrations.IntegrationType
import com.uxcam.UXCam
import common.ScopeHolder
import config.ConfigApiManager
import app.account.StoreRepository
import extensions.activity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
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
    private val analyticsEventRepository: AnalyticsManager,
    private val cartManager: CheckoutRepository,
) : MainAndroidViewModel(application) {
    val uiState = mutableStateOf<Any?>(null)
    private val scopeHolder = ScopeHolder()

    val eventFlow = configApiManager.events


    init {
        MutableSharedFlow<Any>()
    }

    /**
     * Starts initialization of analytics services configured in the active store.
     */
    fun syncIntegrations(context: Context, ) {
        // Without a cached store response, no integration is started.
        val currentStore = getStoreResponse() ?: return
        val availableIntegrations = currentStore.availableIntegrations
        val analyticsConfigurations = availableIntegrations.filter { item -> item.type == IntegrationType.analytics }
        val driveConfigurations = availableIntegrations.filter { item -> item.type == IntegrationType.campaign }
        // Only the first entry per provider is used, and any later duplicates are ignored.
        val uxcamConfigurations = analyticsConfigurations.firstOrNull { item -> item.provider == IntegrationProvider.uxcam }
        val klaviyoConfigurations = analyticsConfigurations.firstOrNull { item -> item.provider == IntegrationProvider.klaviyo }
        // Push-token registration needs a campaign-type Klaviyo entry, separate from the analytics
        // one.
        val driveKlaviyoConfiguration = driveConfigurations.firstOrNull { item -> item.provider == IntegrationProvider.klaviyo }

        // UXCam
        if (uxcamConfigurations!=null) {
            val key = uxcamConfigurations.key
            val configBuilder = ys.a_2.a_3(key)
            configBuilder.b=false
            UXCam.startWithConfiguration(ys.a_2(configBuilder), context.activity)
        }

        // Klaviyo
        if (klaviyoConfigurations!=null){
            val key = klaviyoConfigurations.key ?:""
            val applicationContext = context.applicationContext
            // Registers the SDK configuration and its lifecycle callbacks on the application
            try {
                val configBuilder = xm.b_2.a_2()
                configBuilder.a = key
                configBuilder.b = applicationContext
                configBuilder.a()
                val configType = typeOf<xm.a_2>()
                // The pending factory for this type is dropped so the instance stored below is the
                // one looked up later.
                wm.g_2.c.remove(typeOf<xm.a_2>())
                val services = wm.g_2.b
                services.remove(typeOf<xm.a_2>())
                services[configType] = xm.b_2.a
                val tt = applicationContext.applicationContext
                    as? Application
                    ?: throw xm.g_2()
                // Unregistering first keeps repeated calls from registering the same callback
                // twice.
                tt.unregisterActivityLifecycleCallbacks(ym.b_2.a_5)
                tt.registerActivityLifecycleCallbacks(ym.b_2.a_5)
            } catch (e: wm.c_2){}
            (context.activity)?.application?.registerActivityLifecycleCallbacks(ym.c_2.a)
        // This sits inside the Klaviyo analytics block, so it runs only when both Klaviyo entries
        // exist.
        if(driveKlaviyoConfiguration!=null){
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    // Stores the push token and forwards it to the registered service
                    try {
                        zm.a_2.a_5.d(tm.c_2.b_2.b.a, token)
                        val serviceType = typeOf<um.a_2>()
                        val services = wm.g_2.b
                        // The cached instance is used first. Otherwise the factory builds one,
                        // which is then cached. A non-null result of the wrong type throws.
                        var service = services[serviceType]
                        if (service !is um.a_2) {
                            service = wm.g_2.c[serviceType]?.invoke()
                            if (service !is um.a_2) {
                                if (service != null) {
                                    throw wm.a_2(serviceType)
                                }
                                if (serviceType == typeOf<xm.a_2>()) {
                                    throw wm.e_2()
                                }
                                throw wm.f_2(serviceType)
                            }
                            services[serviceType] = service
                        }
                        val registeredService = service as um.a_2
                        registeredService.c(token, sm.g_2.b())
                    } catch (e: wm.c_2) {}
                }
        }
        }
    }


    /**
     * Clears cached login state, wishlist data, user preferences, and checkout state.
     */
    fun logout(){
        clearAccessToken()
        val sharedPrefs = AppPreferences.preferences
        val editor = sharedPrefs.edit()
        // apply() writes asynchronously, so the preferences file may lag briefly behind memory.
        editor.putString("WISHLIST", "")
        editor.apply()
        AppPreferences.setUserName(null)
        AppPreferences.setUserEmail(null)
        // The cart is cleared on the cart manager's dispatcher, so logout returns before it
        // finishes.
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
            configApiManager.loadConfig(UDID)
        }.invokeOnCompletion { th ->
            if (th != null) {
                // The completion handler cannot suspend, so the suspending report runs in a new
                // coroutine.
                CoroutineScope(scopeProvider + scopeHolder).launch {
                    reportError(th)
                }
            }
        }
    }

}
