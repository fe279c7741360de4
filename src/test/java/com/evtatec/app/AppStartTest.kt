package com.evtatec.app

import androidx.compose.ui.graphics.Color
import app.network.NetworkPreference
import app.theme.AppColors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theAppStartsOnTheSplashLoadsTheMerchantsConfigAndOpensHome() {
        // RunningApp waits for the home page, past the splash and the location check.
        RunningApp().use { app ->
            assertEquals("GET app_builder/public/v1/merchants/boot 1",
                app.backend.requests.first().let { "$it ${it.headers["Merchant_id"]}" })
            assertEquals("shop.example", NetworkPreference.initResponse?.shopifySettings?.storeDomain)
            assertEquals(Color(0xFF112233), AppColors.primary)
        }
    }
}
