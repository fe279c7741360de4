package com.evtatec.app

import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.navigation.Screen
import app.theme.AppColors
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.di.AppComponent
import app.di.LocalBackend
import app.network.NetworkPreference
import com.evtatec.app.presentation.MainActivity
import com.google.firebase.provider.FirebaseInitProvider
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theAppStartsOnTheSplashLoadsTheMerchantsConfigAndOpensHome() {
        LocalBackend().use { backend ->
            backend.answer("app_builder/public/v1/merchants/boot",
                """{"is_success":true,"status_code":200,"data":{"id":1,"name":"Shop","shop_domain":"shop.example","storefront_token":"sf-1",
                  "app_settings":{"app_name":"Shop","primary_color":"#112233"},"configurations":[{"id":1,"data":{"enable_pickup":false}}],"integrations":[]}}""")
            // As the system does before the app's first activity: Firebase's provider starts it.
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "theme.omniful.hachiko.firebaseinitprovider")
            val app = ApplicationProvider.getApplicationContext<AppApplication>()
            (app.generatedComponent() as AppComponent).baseUrl = Provider { backend.url }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            backend.until { NetworkPreference.initResponse != null }
            assertEquals("GET app_builder/public/v1/merchants/boot 1",
                backend.requests.first().let { "$it ${it.headers["Merchant_id"]}" })
            assertEquals("shop.example", NetworkPreference.initResponse?.shopifySettings?.storeDomain)
            // The splash stays up three seconds, then takes the merchant's colour and, past the location check, opens the home page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            backend.until { activity.appNavigator.navController.currentDestination?.route == Screen.HomeScreen.route }
            assertEquals(Color(0xFF112233), AppColors.primary)
        }
    }
}
