/*
 * Shows a full-screen map whose centre pin picks an address, then lets the user confirm it, search
 * nearby places or open an address form. Screen arguments come from the previous back stack
 * entry's saved state; they seed the view models and decide what the confirm button says. Camera
 * movement feeds vm.cameraPosition, and each change there starts a cancellable address lookup. The
 * lookup's events and the camera state together set two view-model flags that choose between a
 * spinner, the address panel and the not-serviceable panel. Post and edit results show a toast,
 * toggle a full-screen spinner and pop back on success.
 */
package address.callbacks

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import com.evtatec.businesslogic.viewmodels.map.MapViewModel
import app.context.ActivityUtils
import addressform.AddressScreen
import addresssearch.AddressSearchMode
import app.ui.BottomSheetCustomWrapper
import app.ui.PrimaryButton
import components.SearchField
import components.TopBar
import design.DividerColor
import design.Grey
import design.Primary
import design.captionStyle
import design.titleStyle
import geo.hasLocationPermission
import hub.HubSelectionSheet
import kotlinx.coroutines.launch
import location.CurrentLocationButton
import logging.log
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import nearby.NearbyAddressSheet
import permission.RequestLocationPermission
import places.Address
import places.Coordinates
import events.AccountEvents as Resource
import theme.omniful.hachiko.R
import app.util.ImageFileLoader.showToast

/**
 * The lint suppression is needed because the BoxWithConstraints content below never reads its
 * constraints and is used only as a clipped, coloured container.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MapScreenContent() {

    // Read only to size the two bottom sheets as a fraction of screen height.
    val configuration           = LocalConfiguration.current

    // All three view models come from Hilt and are scoped to the current ViewModelStoreOwner, so
    // they outlive recomposition and configuration changes.
    val vm: MapViewModel   = hiltViewModel()
    val sheetVm: AddressBottomSheetViewModel = hiltViewModel()
    val hubVm: HubViewModel   = hiltViewModel()

    // Holds the object vm.cameraPosition returned at first composition, so later writes to
    // vm.cameraPosition.value are read through currentLatLng by the effects and click handlers
    // below.
    val currentLatLng    = remember { vm.cameraPosition }
    val location         = remember { vm.selectedMarker }
    val coroutineScope           = rememberCoroutineScope()
    val context                 = LocalContext.current
    val activity = ActivityUtils.findActivity(context)

    val appRouter = LocalAppRouter.current

    // The permission is checked once, at first composition, and only feeds the initial
    // MapProperties.
    val isMyLocationEnabled = remember { mutableStateOf(hasLocationPermission(context)) }
    // Each increment asks for the location permission again
    val requestPermission = rememberSaveable { mutableIntStateOf(0) }
    // When this flag is true the bottom panel shows a spinner instead of address details.
    val isDetailAvailable  = rememberSaveable { vm.isServiceReady }
    // When this flag is true and the spinner is off, the bottom panel shows the not-serviceable
    // message instead of the address.
    val isLoadingAddr      = rememberSaveable { vm.isLoading }
    // The camera starts on the view model's position at zoom 17 with no bearing or tilt.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition(currentLatLng.value, 17f, 0f, 0f)
    }
    val isNearbySheetShown = rememberSaveable { mutableStateOf(false) }
    val isAddressFormShown = rememberSaveable { mutableStateOf(false) }
    val postAddressResult = vm.postAddressResult.collectAsState(initial = null)
    val editAddressResult = vm.editAddressResult.collectAsState(initial = null)
    // Holds the caller's screen key from TargetScreenArgument; it stays null until that argument
    // is read, which makes the confirm button label empty.
    val search         = remember { mutableStateOf<String?>(null) }
    // Shared with the post and edit result handlers; while it is true a centred spinner covers the
    // screen.
    val isPosting = remember { hubVm.isLoading }
    val isHubSheetShown = remember { mutableStateOf(false) }
    val selectedHub = remember { hubVm.selectedHub }
    val isHubUnavailable = remember { hubVm.isHubUnavailable }


    // Runs once per entry into composition and pulls the three optional arguments the previous
    // screen left in its saved state; each key is applied only if present.
    LaunchedEffect(Unit) {
        appRouter.navController.previousBackStackEntry?.savedStateHandle?.get<Coordinates>("CurrentLatLngArgument")?.let { latLng ->
            vm.cameraPosition.value = LatLng(latLng.latitude, latLng.longitude)
            // The increment is only a trigger: it restarts the zoomLevel effect below, which moves
            // the camera to the new coordinates at the fixed zoom 17.
            vm.zoomLevel.value += 1
        }
        appRouter.navController.previousBackStackEntry?.savedStateHandle?.get<String>("TargetScreenArgument")
            ?.let { address ->
                search.value = address
            }
        appRouter.navController.previousBackStackEntry?.savedStateHandle?.get<Address>("AddressArgument")
            ?.let { address ->
                vm.selectedAddress = address
                // These copy the passed address into the view model's form fields so the address
                // form opens prefilled.
                vm.addressLine.value = address.formattedArea
                vm.cityName.value = address.city
                vm.stateName.value = address.province
                vm.postalCode.value = address.zip
                vm.countryName.value = address.country
                vm.landmark.value = address.address2
            }
    }
    // If the hub becomes unavailable, the app goes home, unless the user arrived from the cart
    // with key MAP_CONFIRM_ADDRESS_SCREEN_FROM_CART.
    LaunchedEffect(isHubUnavailable.value) {
        if (isHubUnavailable.value && search.value != "MAP_CONFIRM_ADDRESS_SCREEN_FROM_CART") {
            appRouter.navigateToHome()
        }
    }

    // The result flow starts as null, which falls to the empty else branch, so nothing happens
    // until the first real event.
    LaunchedEffect(postAddressResult.value) {
        when (postAddressResult.value) {
            is Resource.ErrorEvent -> {
                showToast(context, context.getString(R.string.failed_to_post_the_address))
                // Clearing isPosting removes the overlay spinner so the user can retry.
                setFlag(isPosting, false)
            }
            is Resource.IdleDiscountState -> setFlag(isPosting, true)
            is Resource.ResultEvent -> {
                setFlag(isPosting, false)
                search.value == "MAP_ADD_DEFAULT_ADDRESS_SCREEN"
                showToast(context, context.getString(R.string.address_posted_successfully))
                // On success the screen pops itself off the back stack and returns to whichever
                // screen opened it.
                appRouter.navController.popBackStack()
            }
            else -> {}
        }
    }

    // Mirrors the post handler for edits: an error clears the spinner, IdleDiscountState shows it,
    // and success toasts, clears it and pops back.
    LaunchedEffect(editAddressResult.value) {
        when (editAddressResult.value) {
            is Resource.ErrorEvent -> {
                showToast(context, context.getString(R.string.failed_to_edit_the_address))
                setFlag(isPosting, false)
            }
            is Resource.IdleDiscountState -> setFlag(isPosting, true)
            is Resource.ResultEvent -> {
                showToast(context, context.getString(R.string.address_edited_successfully))
                setFlag(isPosting, false)
                appRouter.navController.popBackStack()
            }
            else -> {}
        }
    }

    // Keyed on zoomLevel only as a signal, since the zoom is always 17. For example, after the
    // argument bump from 0 to 1, the camera jumps to currentLatLng.
    LaunchedEffect(vm.zoomLevel.value) {
        cameraPositionState.position = CameraPosition(currentLatLng.value, 17f, 0f, 0f)
    }

    // Each new centre cancels the previous lookup job before starting another in viewModelScope,
    // so only the latest position's address can land. The job also survives leaving this
    // composition.
    LaunchedEffect(currentLatLng.value) {
        val latLng = currentLatLng.value
        vm.locationJob?.cancel()
        vm.locationJob = vm.viewModelScope.launch {
            vm.fetchAddress(latLng)
        }
    }

    // True while the camera is moving away from the last confirmed position
    val isCameraMoved = if (cameraPositionState.isMoving) {
        // This is compared against the target at every recomposition during a drag. It is false
        // while the map is still or while the target still equals the confirmed position.
        currentLatLng.value != LatLng(
            cameraPositionState.position.target.latitude,
            cameraPositionState.position.target.longitude
        )
    } else {
        false
    }

    // The effect restarts only when isCameraMoved flips. When movement starts, it shows the
    // spinner. When it stops, it writes the final target into cameraPosition, which restarts the
    // lookup effect above.
    LaunchedEffect(isCameraMoved) {
        if (!cameraPositionState.isMoving) {
            log("MapScreen: ${cameraPositionState.isMoving}")
            vm.cameraPosition.value = LatLng(
                cameraPositionState.position.target.latitude,
                cameraPositionState.position.target.longitude
            )
        } else {
            vm.isServiceReady.value = true
        }
    }

    // Success(true) shows the address panel, while Success(false) and Error show the
    // not-serviceable panel. Both clear the spinner, and Loading leaves both flags as they are.
    // Each answer is taken as it comes, also one equal to the last (a state would drop it, leaving the spinner).
    LaunchedEffect(vm.events) { vm.events.collect { result ->
        if (result is Resource.ResultEvent) {
            // A true answer reveals the address panel. Setting isServiceReady to false here is
            // what clears the spinner raised by the camera effect.
            if (result.data == true) {
                vm.isServiceReady.value = false
                vm.isLoading.value = false
            } else {
                vm.isServiceReady.value = false
                vm.isLoading.value = true
            }
        } else if (result is Resource.ErrorEvent) {
            vm.isServiceReady.value = false
            vm.isLoading.value = true
        }
    } }

    // The my-location layer is built once from the permission value at first composition, and
    // nothing in this function rebuilds it.
    val mapProperties  = remember { mutableStateOf(MapProperties(isMyLocationEnabled = isMyLocationEnabled.value)) }
    // The map's own toolbar, location button, rotation and zoom controls are turned off. The
    // custom current-location button and the fixed zoom take their place.
    val mapUiSettings = remember {
        mutableStateOf(
            MapUiSettings(
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = false,
                zoomControlsEnabled = false
            )
        )
    }

    // Children are centred, so the pointer image and the posting spinner sit over the map's
    // centre, which is the camera target.
    Box(contentAlignment = Alignment.Center) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties.value,
            uiSettings = mapUiSettings.value
        )

        Column(modifier = Modifier.align(Alignment.TopStart)) {
            TopBar(title = stringResource(R.string.confirm_location))

            // Tapping the read-only field opens the nearby-address sheet with an empty query,
            // seeded with the current centre coordinates. The onValueChange path does the same but
            // passes the typed text.
            SearchField(
                modifier = Modifier
                    .background(Color.White)
                    .clickable {
                        sheetVm.applySelection(
                            AddressSearchMode.SHOW_NEARBY_ADDRESS,
                            Coordinates(currentLatLng.value.latitude, currentLatLng.value.longitude),
                            ""
                        )
                        isNearbySheetShown.value = true
                    }
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                enabled = false,
                value = TextFieldValue(""),
                readOnly = false,
                placeholder = stringResource(R.string.search_for_location),
                onValueChange = { value: TextFieldValue ->
                    sheetVm.applySelection(
                        AddressSearchMode.SHOW_NEARBY_ADDRESS,
                        Coordinates(currentLatLng.value.latitude, currentLatLng.value.longitude),
                        value.text
                    )
                    isNearbySheetShown.value = true
                }
            )
            // The divider separates the search header from the map.
            Divider(thickness = 1.dp, color = DividerColor)
        }

        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
            // The lambda is keyed on the stable state object, so it is built once. Each tap raises
            // requestCount, which RequestLocationPermission receives below.
            val onCurrentLocationClick = remember(requestPermission) {
                { requestPermission.intValue += 1 }
            }
            CurrentLocationButton(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
                text = stringResource(R.string.use_my_current_location),
                onClick = onCurrentLocationClick,
                enabled = true
            )

            // The outer box is painted DividerColor, and the inner white box is padded 1dp from
            // the top. Together they leave a 1dp coloured line along the rounded top edge of the
            // panel.
            BoxWithConstraints(
                modifier = Modifier
                    .clip(RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                    .background(DividerColor)
            ) {
                Box(
                    modifier = Modifier
                        .padding(top = 1.dp)
                        .defaultMinSize(minHeight = 200.dp)
                        .clip(RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    // The panel shows a spinner when isDetailAvailable is true, the address panel
                    // when isLoadingAddr is false, and otherwise the not-serviceable panel.
                    if (isDetailAvailable.value) {
                        Box(
                            modifier = Modifier.matchParentSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center),
                                color = Primary
                            )
                        }
                    } else {
                        if (!isLoadingAddr.value) {
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(top = 24.dp, bottom = 24.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(
                                        painter = painterResource(R.drawable.location_icon),
                                        contentDescription = "Location",
                                        colorFilter = ColorFilter.tint(Primary)
                                    )
                                    // The postal code is the title and fullAddress is the caption.
                                    // Both fall back to empty text when no marker has been
                                    // resolved.
                                    Text(
                                        text = location.value?.zip ?: "",
                                        modifier = Modifier.padding(start = 11.dp),
                                        style = titleStyle()
                                    )
                                }
                                Text(
                                    text = location.value?.fullAddress() ?: "",
                                    modifier = Modifier.padding(top = 10.dp),
                                    maxLines = 2,
                                    style = captionStyle().copy(color = Grey)
                                )
                                Spacer(modifier = Modifier.height(24.dp))

                                // The label follows the caller's screen key. For example, both add
                                // keys give add_new_address, both confirm keys give
                                // confirm_location, and null or any other key gives an empty
                                // label.
                                val buttonText = when (search.value) {
                                    "MAP_EDIT_ADDRESS_SCREEN" -> stringResource(R.string.edit_address)
                                    "MAP_ADD_NEW_ADDRESS_SCREEN" -> stringResource(R.string.add_new_address)
                                    "MAP_ADD_DEFAULT_ADDRESS_SCREEN" -> stringResource(R.string.add_new_address)
                                    "MAP_CONFIRM_ADDRESS_SCREEN_FROM_CART" -> stringResource(R.string.confirm_location)
                                    "MAP_CONFIRM_ADDRESS_SCREEN_FROM_HOME" -> stringResource(R.string.confirm_location)
                                    else -> ""
                                }
                                // Confirming does not save. It only opens the address form sheet,
                                // and AddressScreen handles the save.
                                val onConfirmClick = remember(isAddressFormShown) {
                                    { isAddressFormShown.value = true }
                                }
                                PrimaryButton(text = buttonText, onClick = onConfirmClick)
                            }
                        } else {
                            // This panel offers no address, so its button below keeps the same
                            // label but stays disabled.
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(top = 24.dp, bottom = 24.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Image(
                                        painter = painterResource(R.drawable.location_icon),
                                        contentDescription = "Location",
                                        colorFilter = ColorFilter.tint(Primary)
                                    )
                                    Text(
                                        text = stringResource(R.string.location_not_servicable),
                                        modifier = Modifier.padding(start = 11.dp),
                                        style = titleStyle()
                                    )
                                }
                                Text(
                                    text = stringResource(R.string.we_apologise_for_any_inconvenience_caused_please_try_entering_a_different_location),
                                    modifier = Modifier.padding(top = 10.dp),
                                    maxLines = 2,
                                    style = captionStyle().copy(color = Grey)
                                )
                                Spacer(modifier = Modifier.height(24.dp))

                                val buttonText = when (search.value) {
                                    "MAP_EDIT_ADDRESS_SCREEN" -> stringResource(R.string.edit_address)
                                    "MAP_ADD_NEW_ADDRESS_SCREEN" -> stringResource(R.string.add_new_address)
                                    "MAP_ADD_DEFAULT_ADDRESS_SCREEN" -> stringResource(R.string.add_new_address)
                                    "MAP_CONFIRM_ADDRESS_SCREEN_FROM_CART" -> stringResource(R.string.confirm_location)
                                    "MAP_CONFIRM_ADDRESS_SCREEN_FROM_HOME" -> stringResource(R.string.confirm_location)
                                    else -> ""
                                }
                                PrimaryButton(text = buttonText, onClick = {}, enabled = false)
                            }
                        }
                    }
                }
            }
        }

        // Shifting the 48dp pointer up by half its height, 24dp, puts its bottom edge on the map
        // centre, so the pin marks the camera target.
        Image(
            painter = painterResource(R.drawable.map_pointer),
            contentDescription = "Location icon",
            modifier = Modifier
                .size(48.dp)
                .offset(y = -(48.dp / 2))
        )

        // A new requestCount prompts for permission again. When it is granted, the current
        // location is fetched in this composition's scope; a denial does nothing.
        RequestLocationPermission(
            activity = activity,
            requestCount = requestPermission.intValue,
            onGranted  = {
                coroutineScope.launch {
                    vm.fetchCurrentLocation()
                }
            },
            onDenied  = {}
        )

        // The sheet is capped at 90% of screen height; for example, an 800dp screen gives 720dp.
        // Choosing an address or a hub simply closes it.
        BottomSheetCustomWrapper(
            isNearbySheetShown,
            maxHeight       = (configuration.screenHeightDp * 0.9).toFloat().dp
        ) {
            NearbyAddressSheet(
                onAddressSelected = { isNearbySheetShown.value = false },
                onHubSelected = { isNearbySheetShown.value = false }
            )
        }

        BottomSheetCustomWrapper(
            isAddressFormShown,
            maxHeight       = (configuration.screenHeightDp * 0.9).toFloat().dp
        ) {
            // The form gets the caller's screen key so it can tell add, default-add, edit and
            // confirm flows apart; onSaved does nothing here.
            AddressScreen(
                targetScreen = search.value,
                onSaved = {}
            )
        }

        // isFromCart is true only for the cart confirm key. The sheet's visibility follows
        // isHubSheetShown, and its selection is bound to the hub view model's state.
        HubSelectionSheet(
            isFromCart = search.value == "MAP_CONFIRM_ADDRESS_SCREEN_FROM_CART",
            isVisible = isHubSheetShown,
            selectedHub = selectedHub,
            enabled = false,
            onDismiss = {}
        )

        // The overlay is drawn last in the Box, so it sits above the map and both panels during a
        // post or edit.
        if (isPosting.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Primary
            )
        }
    }
}

/**
 * Writes data into the given state so the result handlers can toggle isPosting in one call.
 */
private fun setFlag(boolean: MutableState<Boolean>, data: Boolean){
    boolean.value = data
}
