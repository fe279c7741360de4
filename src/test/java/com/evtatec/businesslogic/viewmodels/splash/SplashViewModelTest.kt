/*
 * Drives the splash screen's view model against a LocalBackend and checks what it loads, stores,
 * clears and starts. The boot tests answer the merchant boot path, run fetchConfig through fetched
 * and then read back what NetworkPreference holds. The logout test first seeds a session, a
 * wishlist, a user name and email and a cart row. It then waits for the cart to empty before
 * checking that the rest is gone too. The integration test calls syncIntegrations once before and
 * once after a boot that lists two analytics integrations. JUnit makes a new test instance per
 * test, so each test gets its own backend, closed by stop.
 */
package com.evtatec.businesslogic.viewmodels.splash

import android.app.Activity
import android.app.Application
import app.di.LocalBackend
import app.di.ViewModelComponentImpl
import app.network.NetworkPreference
import app.network.SplashSettings
import app.prefs.AppPreferences
import com.google.gson.Gson
import com.network.core.dbo.cartProduct.CartProductEntity
import com.network.core.dto.boot.InitResponse
import com.uxcam.UXCam
import config.DefaultSettings
import config.Settings
import events.AccountEvents
import kotlin.reflect.typeOf
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.core.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {

    /**
     * One backend per test instance. Every answer, request log and database a test sees belongs to
     * it.
     */
    private val backend = LocalBackend()
    /**
     * The boot call's target. Tests answer it and check it as the single request made.
     */
    private val bootPath = "prodapi.storefront.example/app_builder/public/v1/merchants/boot"

    /**
     * Runs after every test, whether it passed or failed, so a backend never outlives its test.
     */
    @After
    fun stop() = backend.close()

    /** The splash's view model as the activity's view-model component builds it. */
    private fun splash(): SplashViewModel = ViewModelComponentImpl(backend.component(), null).splashViewModelProvider.get()

    /** What the splash is told once the config fetch for [merchantId] ends. */
    private fun fetched(model: SplashViewModel, merchantId: String): AccountEvents<InitResponse>? {
        // The collector runs on whichever thread emits (Dispatchers.Unconfined), while until reads
        // the list from the test thread. The list therefore has to take concurrent adds and reads.
        val told = CopyOnWriteArrayList<AccountEvents<InitResponse>?>()
        // UNDISPATCHED runs the launch body at once, so the collector is subscribed before
        // fetchConfig can emit. drop(1) throws away the first value collected, so only later
        // events are recorded.
        val listening = CoroutineScope(Dispatchers.Unconfined).launch(start = CoroutineStart.UNDISPATCHED) { model.eventFlow.drop(1).collect { told.add(it) } }
        model.fetchConfig(merchantId)
        // Events of other kinds may arrive first. They are kept in told, but only a ResultEvent or
        // an ErrorEvent ends the wait.
        backend.until { told.any { it is AccountEvents.ResultEvent || it is AccountEvents.ErrorEvent } }
        // Stops the collector so it does not keep running into the next fetch or the next test.
        listening.cancel()
        // The event that ended the wait, unless a later one was added before the cancel took
        // effect.
        return told.last()
    }

    @Test
    fun theBootConfigGivesTheMerchantsColourAndTheNextSplash() {
        // A successful boot carrying a primary colour and one configuration whose splash_screen is
        // an image.
        backend.answer(bootPath, """{"is_success":true,"status_code":200,"data":{"id":7,"name":"Shop","shop_domain":"shop.example",
            "storefront_token":"sf-1","app_settings":{"app_name":"Shop","primary_color":"#112233"},
            "configurations":[{"id":1,"data":{"splash_screen":{"src":"https://cdn.example/s.png","media_type":"image"}}}],"integrations":[]}}""")
        assertTrue(fetched(splash(), "m-7") is AccountEvents.ResultEvent)
        // single() fails if more than one request was made. The request's text followed by its
        // Merchant_id header must read "GET <bootPath> m-7", so the merchant id travels as a
        // header and not in the path.
        assertEquals("GET $bootPath m-7", backend.requests.single().let { "$it ${it.headers["Merchant_id"]}" })
        // The parsed boot response is kept in NetworkPreference.initResponse, where the colour is
        // read back.
        assertEquals("#112233", NetworkPreference.initResponse?.appSettings?.primaryColor)
        // Read back as the splash screen reads it on the next launch.
        val splash: InitResponse.AppSettings.Splash? =
            Gson().fromJson(NetworkPreference.preferences.getString("EVTATEC_SPLASH_SETTING", ""), SplashSettings().type)
        // The stored JSON has media_type "image", which maps to MediaType.image, and the src
        // becomes the splash URL.
        assertEquals(InitResponse.AppSettings.Splash(InitResponse.AppSettings.Splash.MediaType.image, "https://cdn.example/s.png"), splash)
    }

    @Test
    fun aFailedOrEmptyBootConfigIsAnErrorAndLoadsNothing() {
        // An HTTP 500 ends as an ErrorEvent, whatever its body says.
        backend.answer(bootPath, """{"message":"down"}""", status = 500)
        assertTrue(fetched(splash(), "m-7") is AccountEvents.ErrorEvent)
        // A 200 reply with is_success false counts as a failure too.
        backend.answer(bootPath, """{"is_success":false,"status_code":404}""")
        // Such a failure gives this message, built from the merchant id passed to fetchConfig
        // ("m-8").
        assertEquals(AccountEvents.ErrorEvent("No configuration for merchant m-8"), fetched(splash(), "m-8"))
        // Neither failure stored a response.
        assertEquals(null, NetworkPreference.initResponse)
        // The splash setting is still absent, so getString returns its default "".
        assertEquals("", NetworkPreference.preferences.getString("EVTATEC_SPLASH_SETTING", ""))
    }

    @Test
    fun switchingMerchantLogsTheOldSessionOut() {
        // Boots a merchant and signs a user in, so logout has a session to clear.
        backend.boot().signIn()
        AppPreferences.preferences.edit().putString("WISHLIST", """["shirt"]""").apply()
        AppPreferences.setUserName("Ann Lee")
        AppPreferences.setUserEmail("ann@shop.example")
        val cart = backend.database.getCartProductDao()
        // insert is a suspend DAO call, hence runBlocking. The row is the cart content logout must
        // remove.
        runBlocking { cart.insert(CartProductEntity(9.5, 3, 1, "gid://shopify/ProductVariant/1", "cap", "2024-01-01", "USD")) }
        splash().logout()
        // Logout clears the cart off the test thread. The wait on an empty cart comes before the
        // preference checks, so they see the finished logout.
        backend.until { runBlocking { cart.getAll() }.isEmpty() }
        // Expected after logout: no access token and no account. The wishlist is reset to "" and
        // not removed. The user name and email keys are gone (null).
        assertEquals(listOf(null, null, "", null, null),
            listOf(NetworkPreference.getAccessToken(), NetworkPreference.account, AppPreferences.preferences.getString("WISHLIST", null),
                AppPreferences.preferences.getString("user_name", null), AppPreferences.preferences.getString("user_email", null)))
    }

    @Test
    fun theMerchantsSessionRecordingAndMarketingSdksStart() {
        // A real, set-up activity for syncIntegrations to start the SDKs with.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Captured so that assertSame can prove no new configuration was installed.
        val before = UXCam.configuration
        // Nothing starts before a config is loaded.
        splash().syncIntegrations(activity)
        // Same object as before: with no config loaded, syncIntegrations sets nothing.
        assertSame(before, UXCam.configuration)
        // Two enabled analytics integrations, each with its own api_key.
        backend.boot("""{"type":"analytics","source":"uxcam","api_key":"ux-1","is_enabled":true},
            {"type":"analytics","source":"klaviyo","api_key":"kl-1","is_enabled":true}""")
        splash().syncIntegrations(activity)
        // The first integration's key configures UXCam, with automatic screen name tagging turned
        // off.
        assertEquals(listOf("ux-1", false), UXCam.configuration!!.let { listOf(it.appKey, it.enableAutomaticScreenNameTagging) })
        // The second integration's key lands in DefaultSettings.
        assertEquals("kl-1", DefaultSettings.apiKey)
        // DefaultSettings itself is registered in ServiceLocator under the Settings type, so
        // lookups of Settings get this object.
        assertSame(DefaultSettings, ServiceLocator.instances[typeOf<Settings>()])
    }
}
