package app.places

import analytics.AnalyticsManager
import android.content.Context
import android.location.Geocoder
import androidx.compose.runtime.State
import app.account.AddressRepository
import app.context.ActivityUtils
import com.google.android.gms.location.LocationServices
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.PlacesClient
import events.AccountEvents
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import places.address.AddressSuggestion
import places.address.OMFAddress
import places.address.SearchSuggestion
import java.io.IOException
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Where the customer is and which addresses they can pick: the device location, the geocoder in
 * both directions, Google Places search predictions and the customer's saved address book, read
 * and written through [addressRepository]. Screens observe the flows below; writes run in this
 * object's own scope, so they finish even when the screen that started them has closed.
 */
class PlacesRepository(
    val context: Context,
    val dispatcher: CoroutineDispatcher,
    val addressRepository: AddressRepository,
    val analytics: AnalyticsManager,
) : CoroutineScope {

    /**
     * A failed job does not cancel its siblings; its failure ends in [exceptionHandler] after the
     * job's own completion handler has reported it.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher

    val exceptionHandler = ErrorHandler2()

    /** The device position, through the fused location provider. */
    val locationSource = LocationSource(context, LocationServices.getFusedLocationProviderClient(context))

    /**
     * The Google Maps Platform key, read again on every access, so a boot config that arrives
     * later takes effect.
     */
    val apiKey: State<String> = object : State<String> {
        override val value: String
            get() = GoogleMapsApiKeyProvider(this@PlacesRepository)()
    }

    private var client: PlacesClient? = null

    /** The Places SDK client, created on first use; null while no key is known. */
    val placesClient: PlacesClient?
        get() = client ?: CreatePlacesClient(this)().also { client = it }

    /** The customer's saved addresses as last read or written. */
    val addresses: MutableList<OMFAddress> = Collections.synchronizedList(ArrayList())

    /** The saved address book: loading, the list, or the error of the last read. */
    val locationState = MutableStateFlow<AccountEvents<List<OMFAddress>>>(AccountEvents.IdleDiscountState)

    /** Outcomes of deleting a saved address: loading, the deleted id, or the error. */
    val locationEvents = MutableSharedFlow<AccountEvents<String>>()

    /** Outcomes of adding or editing an address: loading, the address as stored, or the error. */
    val events = MutableSharedFlow<AccountEvents<OMFAddress>>()

    /** The addresses found near the position the address sheet was opened for. */
    val searchResults = MutableStateFlow<AccountEvents<List<OMFAddress>>>(AccountEvents.ResultEvent(emptyList()))

    /** The suggestions of the last place search, emptied by [clearSuggestions]. */
    val predictionsFlow =
        MutableStateFlow<AccountEvents<List<SearchSuggestion>>>(AccountEvents.ResultEvent(emptyList()))

    /**
     * Loading while a click-and-collect choice settles, see [ShowLoadingStateCoroutine]; true once
     * it has.
     */
    val loadingState = MutableStateFlow<AccountEvents<Boolean>>(AccountEvents.ResultEvent(true))

    /** Geocoder results follow the app's language. */
    private fun geocoder() = Geocoder(context, Locale(ActivityUtils.getLanguageCode(context)))

    /**
     * The address at a position, from the Google geocoding service through the app's REST client.
     * Throws [LocationException] when the service finds none or fails.
     */
    suspend fun getAddressFromLatLng(latitude: Double, longitude: Double): OMFAddress = withContext(dispatcher) {
        val key = apiKey.value.trim().ifEmpty { throw LocationException("No Google Maps API key") }
        val body = try {
            addressRepository.remoteDataSource.reverseGeocode("$latitude,$longitude", key, ActivityUtils.getLanguageCode(context)).string()
        } catch (e: IOException) {
            throw LocationException(e.message.toString())
        } catch (e: retrofit2.HttpException) {
            throw LocationException(e.message.toString())
        }
        MapsWebService.address(body) ?: throw LocationException("No Address Found")
    }

    /** The position of the place [placeId] from the geocoding service; null when it finds none or fails. */
    suspend fun getLatLngOfPlace(placeId: String): AddressSuggestion? = withContext(dispatcher) {
        val key = apiKey.value.trim().ifEmpty { return@withContext null }
        runCatching { MapsWebService.address(addressRepository.remoteDataSource.geocodePlace(placeId, key, ActivityUtils.getLanguageCode(context)).string()) }
            .getOrNull()?.takeIf { it.latitude != null && it.longitude != null }?.let { AddressSuggestion(it.latitude!!, it.longitude!!) }
    }

    /** [getAddressFromLatLng], as the hub address fetch calls it. */
    suspend fun getAddressFromLatLong(latitude: Double, longitude: Double): OMFAddress =
        getAddressFromLatLng(latitude, longitude)

    /**
     * The position of an address, from its lines as one text; null when the geocoder finds none
     * or fails.
     */
    suspend fun getLatLongFromAddress(address: OMFAddress): AddressSuggestion? = withContext(dispatcher) {
        try {
            @Suppress("DEPRECATION")
            geocoder().getFromLocationName(address.fullAddress(), 1)
                ?.firstOrNull()
                ?.let { AddressSuggestion(it.latitude, it.longitude) }
        } catch (e: IOException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * One device position to [onUpdate]; [onError] gets the reason when there is none (no
     * permission, location off, no fix).
     */
    suspend fun fetchLocation(onUpdate: (AddressSuggestion) -> Unit, onError: (String) -> Unit) {
        val location = try {
            locationSource.currentLocationFlow().first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e.message.toString())
            return
        }
        onUpdate(AddressSuggestion(location.latitude, location.longitude))
    }

    /**
     * Autocomplete predictions for [query] to [onResults], from the Google Places web service through
     * the app's REST client. A failure goes to [onError] only, so the caller still ends with its other
     * results.
     */
    suspend fun fetchPredictions(
        query: String,
        onResults: (List<AutocompletePrediction>) -> Unit,
        onError: (String) -> Unit,
    ) {
        val key = apiKey.value.trim()
        if (key.isEmpty()) {
            onError("No Google Maps API key")
            return
        }
        val predictions = try {
            MapsWebService.predictions(
                addressRepository.remoteDataSource.fetchPlacePredictions(query, key, ActivityUtils.getLanguageCode(context)).string()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e.message.toString())
            return
        }
        onResults(predictions)
    }

    /**
     * Searches the saved addresses in [suggestions] and the Places predictions for [query]; each
     * state goes to [update] and stays in [predictionsFlow].
     */
    suspend fun search(
        update: suspend (AccountEvents<List<SearchSuggestion>>) -> Unit,
        suggestions: List<OMFAddress>,
        query: String,
    ) = coroutineScope {
        val onResults: suspend (AccountEvents<List<SearchSuggestion>>) -> Unit = { event ->
            predictionsFlow.value = event
            update(event)
        }
        PlacesSearchCoroutine(onResults, suggestions, query, this@PlacesRepository)(this)
    }

    /** Shows these addresses as the ones near the sheet's position. */
    fun update(suggestions: List<OMFAddress>) {
        searchResults.value = AccountEvents.ResultEvent(suggestions)
    }

    /** Empties the nearby addresses and the last search's suggestions. */
    suspend fun clearSuggestions() {
        searchResults.value = AccountEvents.ResultEvent(emptyList())
        PredictionsStateUpdater(this, emptyList())()
    }

    /**
     * What the sheet offers around a position when the customer has no saved address listed: the
     * address found there as the nearby one, and the saved address book read again.
     */
    suspend fun showLocation(latitude: Double, longitude: Double) {
        searchResults.value = AccountEvents.IdleDiscountState
        searchResults.value = try {
            AccountEvents.ResultEvent(listOf(getAddressFromLatLng(latitude, longitude)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AccountEvents.ErrorEvent(e.message)
        }
        refresh()
    }

    /** Lists these saved addresses. */
    suspend fun showAddresses(savedAddresses: List<OMFAddress>) {
        ListStateUpdater(this, savedAddresses)()
    }

    /** Reads the saved address book into [locationState]. */
    suspend fun refresh() {
        locationState.value = AccountEvents.IdleDiscountState
        try {
            val list = addressRepository.getAddresses()
            synchronized(addresses) {
                addresses.clear()
                addresses.addAll(list)
            }
            ListStateUpdater(this, list)()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SetErrorState(this, e)()
        }
    }

    /** [refresh] in this object's scope, for callers that do not wait for it. */
    fun refreshInBackground() {
        launch(exceptionHandler) { refresh() }
    }

    /** Adds an address to the address book; the outcome goes to [events]. */
    fun saveAddress(address: OMFAddress) {
        launch(exceptionHandler) {
            DeduplicatePredictionsCoroutine(this@PlacesRepository, address)()
            keepListedAddresses()
        }.invokeOnCompletion(ErrorCallback(this))
    }

    /** Replaces the saved address [id] with [address]; the outcome goes to [events]. */
    fun updateAddress(id: String, address: OMFAddress) {
        launch(exceptionHandler) {
            SaveSelectedPlace(this@PlacesRepository, id, address)()
            keepListedAddresses()
        }.invokeOnCompletion(ErrorHandler3(this)::invoke)
    }

    /** Deletes the saved address [id]; the outcome goes to [locationEvents]. */
    fun deleteAddress(id: String) {
        launch(exceptionHandler) {
            locationEvents.emit(AccountEvents.IdleDiscountState)
            val deletedId = addressRepository.deleteAddress(id)
            val remaining = synchronized(addresses) {
                addresses.removeAll { it.id == id }
                addresses.toList()
            }
            ListStateUpdater(this@PlacesRepository, remaining)()
            locationEvents.emit(AccountEvents.ResultEvent(deletedId))
        }.invokeOnCompletion { error ->
            if (error != null) launch(exceptionHandler) { EmitErrorToFlow(this@PlacesRepository, error)() }
        }
    }

    /** After a write, [addresses] holds the list that was published. */
    private fun keepListedAddresses() {
        val listed = (locationState.value as? AccountEvents.ResultEvent)?.data ?: return
        synchronized(addresses) {
            addresses.clear()
            addresses.addAll(listed)
        }
    }
}
