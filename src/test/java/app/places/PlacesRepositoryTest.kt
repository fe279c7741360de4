/*
 * Drives the places repository of a locally booted backend through its address book and place
 * search, checking the events it emits and the query documents it sends. A customer is signed in
 * and the backend is told in advance how to answer each operation. An AddressViewModel is then
 * built so that its load fills places.locationState. Each mutation test subscribes to an event
 * flow before calling the repository method, then waits for that flow's two events. Collectors
 * share one scope, which is cancelled after each test, and the backend is closed.
 */
package app.places

import android.app.Application
import app.di.LocalBackend
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel
import events.AccountEvents
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import places.address.OMFAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlacesRepositoryTest {

    // A merchant without a Google Maps key: place predictions are not asked for.
    private val backend = LocalBackend().boot("""{"type":"googleMapsPlatform","source":"kiwi","api_key":" ","is_enabled":true}""")
    private val places = backend.places
    /**
     * Unconfined runs each collector on whatever thread emits, with no hop through a dispatcher,
     * so an event is in its list as soon as it is sent.
     */
    private val collectors = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stop() {
        // Cancelling the scope ends every collection started by seen, so none outlives its test.
        collectors.cancel()
        backend.close()
    }

    /**
     * UNDISPATCHED runs collect up to its first suspension before launch returns, so the flow is
     * already subscribed when the caller goes on to trigger an action. The copy-on-write list lets
     * the emitting thread add while the test thread reads its size and contents.
     */
    private fun <T> Flow<T>.seen() = CopyOnWriteArrayList<T>().also { list ->
        collectors.launch(start = CoroutineStart.UNDISPATCHED) { collect { list.add(it) } }
    }

    /**
     * Builds one address node as JSON; node(3, "3 New St") gives an id ending in /MailingAddress/3
     * and that street as address1.
     */
    private fun node(n: Int, street: String) = """{"id":"gid://shopify/MailingAddress/$n","address1":"$street","city":"Riyadh"}"""

    /** Opens the address book, as its screen does, on a customer with two saved addresses. */
    private fun openAddressBook(): List<String?> {
        // The reply is scripted before the view model exists, because the wait below only ends
        // once a load has turned it into a ResultEvent.
        backend.signIn()
        backend.answer("customer", """{"data":{"customer":{"addresses":{"edges":[{"node":${node(1, "1 Main St")}},{"node":${node(2, "2 Side St")}}]}}}}""")
        // The view model is not kept; it is built only for the load it starts, whose outcome lands
        // in places.locationState.
        AddressViewModel(backend.application, backend.addresses, places, Dispatchers.IO)
        backend.until { places.locationState.value is AccountEvents.ResultEvent }
        return listed()
    }

    /**
     * The cast throws unless the state holds a result, so call this only after a load has
     * finished; it maps each address to its first street line.
     */
    private fun listed() = (places.locationState.value as AccountEvents.ResultEvent).data.map { it.address1 }

    @Test
    fun theAddressBookListsTheCustomersAddresses() {
        assertEquals(listOf("1 Main St", "2 Side St"), openAddressBook())
        // single() also checks that opening the book sent exactly one document, asking for up to
        // 50 addresses with the token that signIn set up.
        assertTrue(backend.documents.single().startsWith("""query{customer(customerAccessToken:"tok-1"){addresses(first:50){edges{node{id,address1"""))
    }

    @Test
    fun aSignedOutCustomerGetsNoAddressBook() {
        // Without signIn the load ends in an ErrorEvent carrying "No Token" instead of a list.
        AddressViewModel(backend.application, backend.addresses, places, Dispatchers.IO)
        backend.until { places.locationState.value is AccountEvents.ErrorEvent }
        assertEquals(AccountEvents.ErrorEvent("No Token"), places.locationState.value)
    }

    @Test
    fun aDeletedAddressLeavesTheList() {
        openAddressBook()
        backend.answer("customerAddressDelete", """{"data":{"customerAddressDelete":{"customerUserErrors":[],"deletedCustomerAddressId":"gid://shopify/MailingAddress/1"}}}""")
        // Subscribing before deleteAddress catches the idle event it emits first; the result that
        // follows carries the deleted id.
        val events = places.locationEvents.seen()
        places.deleteAddress("gid://shopify/MailingAddress/1")
        backend.until { events.size == 2 }
        assertEquals(listOf(AccountEvents.IdleDiscountState, AccountEvents.ResultEvent("gid://shopify/MailingAddress/1")), events)
        // Address 1 is dropped from the list already held in locationState, leaving only the
        // second one.
        assertEquals(listOf("2 Side St"), listed())
        assertTrue(backend.documents.last().startsWith(
            """mutation{customerAddressDelete(id:"gid://shopify/MailingAddress/1",customerAccessToken:"tok-1")"""))
    }

    @Test
    fun aNewAddressIsSavedAndListed() {
        openAddressBook()
        backend.answer("customerAddressCreate", """{"data":{"customerAddressCreate":{"customerUserErrors":[],"customerAddress":${node(3, "3 New St")}}}}""")
        // Create and update report on places.events, not on the locationEvents flow that delete
        // uses.
        val events = places.events.seen()
        places.saveAddress(OMFAddress(address1 = "3 New St", city = "Riyadh", country = "Saudi Arabia", firstName = "Ann", lastName = "Lee", zip = "12345"))
        backend.until { events.size == 2 }
        // The second event carries the created address, id 3 from the scripted reply, which is
        // appended after the two loaded ones.
        assertEquals("gid://shopify/MailingAddress/3", (events[1] as AccountEvents.ResultEvent).data.id)
        assertEquals(listOf("1 Main St", "2 Side St", "3 New St"), listed())
        assertTrue(backend.documents.last(), backend.documents.last().startsWith("""mutation{customerAddressCreate(customerAccessToken:"tok-1",address:{"""))
        assertTrue(backend.documents.last().contains("""address1:"3 New St""""))
    }

    @Test
    fun anEditedAddressReplacesTheOldOne() {
        openAddressBook()
        backend.answer("customerAddressUpdate", """{"data":{"customerAddressUpdate":{"customerUserErrors":[],"customerAddress":${node(2, "2 Other St")}}}}""")
        val events = places.events.seen()
        places.updateAddress("gid://shopify/MailingAddress/2", OMFAddress(address1 = "2 Other St", city = "Riyadh"))
        backend.until { events.size == 2 }
        // The edited address keeps the second position: it replaces the entry with the same id
        // rather than being appended.
        assertEquals(listOf("1 Main St", "2 Other St"), listed())
        assertTrue(backend.documents.last(), backend.documents.last().startsWith(
            """mutation{customerAddressUpdate(customerAccessToken:"tok-1",id:"gid://shopify/MailingAddress/2",address:{"""))
    }

    @Test
    fun aRefusedAddressIsReportedAndNotListed() {
        openAddressBook()
        // A reply with a customer user error and a null address stands for the server refusing the
        // new address.
        backend.answer("customerAddressCreate", """{"data":{"customerAddressCreate":{"customerUserErrors":[{"field":["address","zip"],"message":"Zip is invalid"}],"customerAddress":null}}}""")
        val events = places.events.seen()
        places.saveAddress(OMFAddress(address1 = "3 New St", zip = "x"))
        backend.until { events.size == 2 }
        // The failure is reported with a fixed message rather than the server's own, and the list
        // stays as loaded.
        assertEquals(AccountEvents.ErrorEvent("Failed to Create customer Address"), events[1])
        assertEquals(listOf("1 Main St", "2 Side St"), listed())
    }

    @Test
    fun aPlaceSearchOffersTheSavedAddressesThatMatch() {
        val saved = listOf(OMFAddress(id = "1", address1 = "1 Main St"), OMFAddress(id = "2", address1 = "2 Side St"), OMFAddress(id = "3", address1 = "9 MAIN Rd"))
        val updates = CopyOnWriteArrayList<AccountEvents<List<places.address.SearchSuggestion>>>()
        // The blank key gives three updates: an idle state, an error about the missing key, and
        // one result. That result holds the saved addresses whose street contains "main" in any
        // case, so "2 Side St" is left out.
        kotlinx.coroutines.runBlocking { places.search({ updates.add(it) }, saved, "main") }
        backend.until { updates.size == 3 }
        assertEquals(AccountEvents.IdleDiscountState, updates.first())
        assertTrue(AccountEvents.ErrorEvent("No Google Maps API key") in updates)
        // The asserted order puts id 3 before id 1.
        assertEquals(listOf("3", "1"), updates.filterIsInstance<AccountEvents.ResultEvent<List<OMFAddress>>>().single().data.map { it.id })
    }
}
