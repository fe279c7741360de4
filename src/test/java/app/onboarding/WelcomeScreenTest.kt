/*
 * Covers the welcome screen and the demo-store picker in the running app. That means the welcome
 * screen's first texts, Scan leading to the barcode screen behind a camera prompt, the Demo path,
 * and Proceed doing nothing until a store is chosen. Both test classes extend the empty
 * WelcomeScreenSteps, and each starts RunningApp once.
 */
package app.onboarding

import app.network.NetworkPreference
import com.evtatec.app.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Steps shared by the tests below, each of which starts the app once, in a process of its own. */
abstract class WelcomeScreenSteps {

}

@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest : WelcomeScreenSteps() {

    @Test
    fun theWelcomeScreenOffersTheScannerAndTheDemoStores() {
        RunningApp().use { app ->
            // The merchant loaded at start is left alone: the scanner waits for a code.
            app.open("merchant_selection_screen")
            // Only the first three texts are checked, in screen order.
            assertEquals(listOf("Welcome", "Powered by", "Get started"), app.texts().take(3))
            app.click("Scan")
            // The scanner asks for the camera first.
            assertTrue("Camera access" in app.texts())
            assertEquals("merchant_barcode_screen?merchant_id={MerchantIdArgument}&page={PageArgument}&status={StatusArgument}", app.route)
            // navigateUp leaves the scanner for the welcome screen; idle lets it settle before
            // Demo is looked up.
            app.activity.appNavigator.navController.navigateUp()
            app.idle()
            app.click("Demo")
            assertEquals("merchant_store_screen", app.route)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class DemoStoreChoiceTest : WelcomeScreenSteps() {

    @Test
    fun aDemoStoreOpensOnlyOnceOneIsChosen() {
        RunningApp().use { app ->
            app.open("merchant_store_screen")
            // Draft is stored before proceeding, so the later published check shows that choosing
            // a demo store resets the status.
            NetworkPreference.setPageStatus("draft")
            // Proceed with no store chosen leaves the route unchanged.
            app.click("Proceed")
            assertEquals("merchant_store_screen", app.route)
            app.click("Grocery")
            app.click("Proceed")
            assertEquals("splash_screen/{MerchantArgument}", app.route)
            // The Grocery store's merchant id, passed on as the splash screen's argument.
            assertEquals("bfd14ece-2697-48d2-9497-ce7b87f2f510",
                app.activity.appNavigator.navController.currentBackStackEntry?.arguments?.getString("MerchantArgument"))
            assertEquals("published", NetworkPreference.preferences.getString("page_status", null))
            app.backend.until { app.backend.requests.any { it.headers["Merchant_id"] == "bfd14ece-2697-48d2-9497-ce7b87f2f510" } }
            // Lets the splash screen's time pass before waiting for home.
            app.idle(3000)
            app.backend.until { app.route == "home_screen" }
        }
    }
}
