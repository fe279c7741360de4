package com.evtatec.app

import androidx.compose.ui.graphics.Color
import app.di.LocalBackend
import app.network.NetworkPreference
import app.theme.AppColors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start: the app on the local stand-in servers, left at the sample merchant's home page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class AppStartTest {

    @Test
    fun theAppStartsOnTheSplashLoadsTheMerchantsConfigAndOpensHome() {
        // RunningApp waits for the home page, past the splash and the location check.
        RunningApp(boot = null).use { app ->
            assertEquals("GET app_builder/public/v1/merchants/boot 1",
                app.backend.requests.first { "boot" in it.target }.let { "$it ${it.headers["Merchant_id"]}" })
            assertEquals(LocalBackend.shopDomain, NetworkPreference.initResponse?.shopifySettings?.storeDomain)
            assertEquals(Color(0xFF1E5F74), AppColors.primary)
            app.await("Swim Shorts")
            // The banner shows its pictures once its row has handed them to its player.
            app.await("Summer sale")
            // Home, the only page open, stays: the app is not started again (Robolectric never destroys a finishing activity).
            val started = generateSequence { shadowOf(app.activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
            assertEquals(false to emptyList<String>(), app.activity.isFinishing to started)
            // The banner with the delivery address (none chosen yet), then the search bar offering the shop's product
            // titles in turn; the grid shows the collection's products.
            assertEquals(listOf("Delivering to", "Search for location"), app.texts().take(2))
            assertEquals(true, app.texts()[2].startsWith("Search for \""))
            assertEquals(listOf("Free shipping over $50", "Summer sale", "Summer picks", "Linen Shirt", "$40.00", "$50.00", "Add",
                "Straw Hat", "$25.00", "Add", "Leather Sandals", "$70.00", "$90.00", "Add", "Swim Shorts", "$30.00", "Add",
                "New in", "Your first order", "Code", "HARBOUR10", "10% off", "Home", "Categories", "Cart", "Account"), app.texts().drop(4))
            assertEquals("app_builder/public/v1/pages/reference?reference_id=home&status=published", app.backend.requests.last { "pages" in it.target }.target)
        }
    }
}
