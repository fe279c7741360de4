/*
 * Opens the map screen at a fixed point, checks that the pin's address comes from reverse
 * geocoding, then fills the add-address sheet and saves. app() builds a signed-in backend that
 * mounts PlacesServer on the maps host and answers the shop query. waitFor polls with a wall-clock
 * timeout. typeInSheet finds a labelled field in any shown dialog by walking views and then
 * semantics nodes. openMap navigates straight to the map.
 */
package app.places

import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.di.LocalBackend
import com.evtatec.app.RunningApp
import com.evtatec.app.answeringOtherHosts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import places.address.AddressSuggestion
import places.address.OMFAddress
import servers.PlacesServer

/** The map screen of a signed-in customer, its address found by the Maps web services' stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class MapScreenTest {

    /**
     * Reverse geocoding the opened point yields p1's street, as the first await shows.
     */
    private val places = listOf(
        PlacesServer.Place("p1", "Kingdom Tower", "King Fahd Rd", "Riyadh", "Riyadh Province", "12211", "Saudi Arabia", "SA", 24.711, 46.674),
        PlacesServer.Place("p2", "Olaya Towers", "Olaya St", "Riyadh", "Riyadh Province", "12213", "Saudi Arabia", "SA", 24.690, 46.685))

    /** The app with animations off (an endless spinner would keep Robolectric's clock from settling). */
    private fun app(): RunningApp {
        android.provider.Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        return RunningApp(LocalBackend().answeringOtherHosts().mount("maps.googleapis.com", PlacesServer(places)).signIn()
            .answer("shop", """{"data":{"shop":{"shipsToCountries":["SA","AE"]}}}"""))
    }

    private fun RunningApp.waitFor(done: () -> Boolean) {
        // Gives up after ten seconds of wall time, failing with the screen and dialog texts so a
        // timeout shows where the app stopped.
        val end = System.currentTimeMillis() + 10_000
        // idle(50) advances the app's clock, and the short sleep gives work on other threads, such
        // as maps requests, real time to finish.
        while (!done()) { check(System.currentTimeMillis() < end) { "timed out: ${texts()} ${dialogTexts()}" }; idle(50); Thread.sleep(5) }
    }

    /** Types [value] into the field labelled [label] of the open sheet. */
    private fun RunningApp.typeInSheet(label: String, value: String) {
        // Filled depth-first with every semantics node of every shown dialog.
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { all.add(node); node.children.forEach(::walk) }
        // Expands each dialog's view tree level by level. generateSequence stops once a level has
        // no children, because ifEmpty yields null.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView as? android.view.ViewGroup }
            .flatMap { root -> generateSequence(listOf<android.view.View>(root)) { level -> level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten() }
            .filterIsInstance<ViewRootForTest>().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        var node: SemanticsNode? = all.first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        // The label's node may not accept text, so this climbs to the nearest ancestor with
        // SetText. The !! below fails if none has it.
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    private fun RunningApp.openMap(target: String, address: OMFAddress? = null) {
        // The geocode request checked below uses this point: 24.7112, 46.6741.
        activity.appNavigator.navigateToMap(AddressSuggestion(24.7112, 46.6741), target, address)
        idle()
    }

    @Test
    fun thePinsAddressIsFoundAndANewAddressIsSavedOnceTheFormIsFilled() {
        app().use { app ->
            app.openMap("MAP_ADD_NEW_ADDRESS_SCREEN")
            app.await("King Fahd Rd, Riyadh, Riyadh Province, 12211, Saudi Arabia")
            // The comma between latitude and longitude is URL-encoded as %2C.
            assertTrue(app.backend.requests.any { it.target.startsWith("maps.googleapis.com/maps/api/geocode/json?latlng=24.7112%2C46.6741") })
            app.click("Add new address")
            app.clickInDialog("Save & continue")
            // An empty form shows the three validation messages in the sheet instead of being
            // sent.
            assertEquals(listOf("Please enter correct first name", "Please enter correct last name", "House shouldn't be empty"),
                app.dialogTexts().filter { it.startsWith("Please") || it.endsWith("empty") }.take(3))
            app.typeInSheet("First name", "Ann")
            app.typeInSheet("Last name", "Lee")
            app.typeInSheet("House / unit no.", "Villa 4")
            app.typeInSheet("Additional address details (optional)", "Gate 2")
            app.backend.answer("customerAddressCreate", """{"data":{"customerAddressCreate":{"customerUserErrors":[],"customerAddress":{"id":"gid://shopify/MailingAddress/3","address1":"Villa 4","city":"Riyadh"}}}}""")
            app.clickInDialog("Save & continue")
            // Polls with waitFor because a toast is not among the screen texts await reads.
            app.waitFor { ShadowToast.getTextOfLatestToast() == "Address added successfully" }
            val sent = app.backend.documents.last { "customerAddressCreate" in it }
            // zip and province come from the geocoded place p1; the remaining fields come from
            // what was typed.
            listOf("address1:\"Villa 4\"", "city:\"Riyadh\"", "zip:\"12211\"", "firstName:\"Ann\"", "province:\"Riyadh Province\"").forEach { assertTrue(sent, it in sent) }
            assertEquals("home_screen", app.route)
        }
    }
}
