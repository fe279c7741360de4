/*
 * Lets the user pick a delivery address from search results, the current location, or saved and
 * nearby addresses. Three view-model flows are collected as state, and each is reduced to a list
 * of SearchSuggestion by suggestions(). The query length then decides which sections the
 * LazyColumn shows. A location permission request is driven by two counters: bumping
 * requestPermission re-keys RequestLocationPermission, and a grant bumps permissionGrants, which
 * re-reads hasLocationPermission. An edit works through resultEvents: an event carrying an
 * OMFAddress opens the map at that address. A delete works through isDeleteShown and the view
 * model's selectedAddress.
 */
package app.hub.address

import address.sheet.AddressKeyLookup
import address.sheet.AddressKeyMapper
import address.sheet.AddressKeySelector
import address.sheet.LocationSection
import address.sheet.NearbyAddressHeader
import address.sheet.NearbyAddressItems
import address.sheet.SavedAddressHeader
import address.sheet.SavedAddressItems
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.context.ActivityUtils
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.notification.hasFineLocationPermission
import app.theme.AppColors
import app.ui.DialogStrings
import app.ui.showDeleteConfirmDialog
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import components.SearchField
import events.AccountEvents
import permission.dialogs.RequestLocationPermission
import places.address.AddressSuggestion
import places.address.OMFAddress
import places.address.SearchSuggestion
import theme.omniful.hachiko.R

/**
 * The sheet for choosing a delivery address: a search box, the current-location row, and either
 * the search results or the saved and nearby addresses. A picked position goes to
 * [onLocationPickedAction], a picked saved address to [onAddressSelectedAction]. A saved address
 * can also be edited on the map or deleted from here.
 */
@Composable
fun AddressSheet(
    onLocationPickedAction: (AddressSuggestion) -> Unit,
    onAddressSelectedAction: (OMFAddress) -> Unit,
) {
    val viewModel: AddressBottomSheetViewModel = hiltViewModel()
    val permissionViewModel: PermissionViewModel = hiltViewModel()
    val context = LocalContext.current
    val router = LocalAppRouter.current
    // This scope is handed to the list cards so they can launch work tied to the sheet's
    // composition.
    val scope = rememberCoroutineScope()

    // The query is held with remember, not rememberSaveable, so it starts empty again after the
    // activity is recreated.
    val query = remember { mutableStateOf(TextFieldValue("")) }
    // On while the device position is being fetched for the current-location row.
    val isLocating = remember { mutableStateOf(false) }
    // Set by a card's delete action once it has chosen the address to delete.
    val isDeleteShown = remember { mutableStateOf(false) }
    // Each increment asks for the location permission; a grant is counted in permissionGrants,
    // which makes the permission be read again.
    val requestPermission = remember { mutableIntStateOf(0) }
    val permissionGrants = remember { mutableIntStateOf(0) }
    // The value is recomputed only when permissionGrants changes. A permission granted some other
    // way is not picked up until the counter moves or the sheet is composed again.
    val hasLocationPermission = remember(permissionGrants.intValue) {
        hasFineLocationPermission(context)
    }

    // Search results come through isSaving, saved addresses through isSelecting and the
    // addresses near the sheet's position through loadingState.
    val searchState = viewModel.isSaving.collectAsState()
    val savedState = viewModel.isSelecting.collectAsState()
    val nearbyState = viewModel.loadingState.collectAsState()

    // The key Unit never changes, so this runs once each time the sheet enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.openSavedAddresses()
    }
    // Editing a saved address opens the map at its geocoded position.
    LaunchedEffect(Unit) {
        // collect suspends for as long as the sheet stays composed. Events of any other type are
        // ignored.
        viewModel.resultEvents.collect { event ->
            if (event is AccountEvents.ResultEvent<*>) {
                // When the data is not an OMFAddress, return@collect skips only this event, and
                // collecting goes on.
                val address = event.data as? OMFAddress ?: return@collect
                // A missing latitude or longitude becomes 0.0, so the map still opens even for an
                // address without coordinates.
                router.navigateToMap(
                    AddressSuggestion(address.latitude ?: 0.0, address.longitude ?: 0.0),
                    "MAP_EDIT_ADDRESS_SCREEN",
                    address
                )
            }
        }
    }

    // Search mode needs at least three characters: "ab" still shows saved and nearby addresses,
    // and "abc" switches to search results. The view model gets every change either way.
    val isSearching = query.value.text.length > 2
    // An empty list comes back unless the state is a ResultEvent whose data is a list. Elements
    // that are not SearchSuggestion are dropped.
    val searchResults = searchState.value.suggestions()
    val savedAddresses = savedState.value.suggestions()
    val nearbyAddresses = nearbyState.value.suggestions()

    // A Box is used so the spinner below can draw over the list.
    Box(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        Column {
            SearchField(
                modifier = Modifier.padding(16.dp),
                value = query.value,
                placeholder = stringResource(R.string.search_for_location),
                onValueChange = { value ->
                    query.value = value
                    viewModel.onQueryChanged(value.text)
                }
            )
            LazyColumn {
                item {
                    // LocationSection returns a function that is applied to this item scope. Its
                    // permission callback only increments the request counter.
                    LocationSection(
                        hasLocationPermission,
                        { requestPermission.intValue += 1 },
                        isLocating,
                        permissionViewModel,
                        onLocationPickedAction
                    )(this)
                }
                // In search mode the saved and nearby sections, headers included, are left out
                // completely.
                if (isSearching) {
                    // Search results are drawn with the same SavedAddressItems cards as saved
                    // addresses. Their keys come from AddressKeyMapper over the same list that the
                    // index reads.
                    items(count = searchResults.size, key = AddressKeyMapper(searchResults)) { index ->
                        SavedAddressItems(
                            searchResults,
                            scope,
                            viewModel,
                            isDeleteShown,
                            onAddressSelectedAction,
                            onLocationPickedAction
                        )(this, index)
                    }
                } else {
                    item { SavedAddressHeader(savedAddresses)(this) }
                    items(count = savedAddresses.size, key = AddressKeySelector(savedAddresses)) { index ->
                        SavedAddressItems(
                            savedAddresses,
                            scope,
                            viewModel,
                            isDeleteShown,
                            onAddressSelectedAction,
                            onLocationPickedAction
                        )(this, index)
                    }
                    item { NearbyAddressHeader(nearbyAddresses)(this) }
                    // Nearby cards get only the address-selected callback, not
                    // onLocationPickedAction.
                    items(count = nearbyAddresses.size, key = AddressKeyLookup(nearbyAddresses)) { index ->
                        NearbyAddressItems(
                            nearbyAddresses,
                            scope,
                            viewModel,
                            isDeleteShown,
                            onAddressSelectedAction
                        )(this, index)
                    }
                }
            }
        }
        // LocationSection sets isLocating, and the spinner is centred over the whole sheet while
        // it is true.
        if (isLocating.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary
            )
        }
    }

    // This is composed on every pass. Its request is tied to requestKey, so each increment of
    // requestPermission asks again. A denial changes nothing, so hasLocationPermission keeps its
    // last value.
    RequestLocationPermission(
        activity = ActivityUtils.findActivity(context),
        requestKey = requestPermission.intValue,
        onGranted = { permissionGrants.intValue += 1 },
        onDenied = {}
    )

    // Delete reads viewModel.selectedAddress at the moment of the tap. With no id, nothing is
    // deleted but the dialog still closes.
    if (isDeleteShown.value) {
        showDeleteConfirmDialog(
            dialogMessage = DialogStrings(context, viewModel.selectedAddress?.title),
            onClickDelete = {
                isDeleteShown.value = false
                viewModel.selectedAddress?.id?.let { viewModel.locationManager.deleteAddress(it) }
            },
            setShowDialog = { isDeleteShown.value = it }
        )
    }
}

/** The suggestions a list state carries; none while it loads or after an error. */
private fun AccountEvents<*>.suggestions(): List<SearchSuggestion> =
    ((this as? AccountEvents.ResultEvent<*>)?.data as? List<*>)?.filterIsInstance<SearchSuggestion>() ?: emptyList()
