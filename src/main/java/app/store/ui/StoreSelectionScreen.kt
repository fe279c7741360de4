/*
 * Composable screen that lists stores from StoreViewModel as map markers and as cards, then shows
 * a bottom sheet for the chosen store with confirm and call buttons. On entry it reads a
 * "StoreArgument" from the current back stack entry and, if one is present, asks the ViewModel to
 * load stores. Each emission of hubsFlow sets the loading flag and refills a local store list, and
 * an empty result or an error pops the screen. Location works as a loop: the "locate me" button
 * bumps a counter that re-runs the permission request, a grant calls locateUser, and each change
 * of locationUpdateKey re-centers the camera.
 */
package app.store.ui

import events.AccountEvents
import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.evtatec.businesslogic.viewmodels.store.StoreViewModel
import app.ui.modifiers.clickableWithoutRipple
import localization.localizedString
import places.address.OMFHub
import app.network.PickupUtils
import kotlinx.coroutines.launch
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.navigation.Screen
import app.ui.PrimaryButton
import app.ui.ScreenTitle
import app.ui.drawMarkerWindow
import app.theme.OverlayColor
import app.theme.PrimaryColor
import app.theme.SecondaryTextColor
import app.theme.bodyLargeStyle
import app.theme.bodySmallStyle
import app.theme.buttonTextStyle
import permission.dialogs.RequestLocationPermission
import app.ui.screens.ActionTextButton
import app.player.OnLifecycleEvent
import theme.omniful.hachiko.R
import app.context.ActivityUtils
import app.notification.LocationUtils
import app.store.select.HubItem
import androidx.compose.foundation.clickable

/**
 * Shows the available stores on a map and lets the user pick one and confirm it.
 *
 * @see com.evtatec.businesslogic.viewmodels.store.StoreViewModel
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun StoreSelectionScreen() {
    // Obtained through Hilt. Store selection, location and the details-sheet flags below all come
    // from or go to this ViewModel.
    val viewModel: StoreViewModel = hiltViewModel()
    // Starting from IdleDiscountState makes the spinner show on first composition, until hubsFlow
    // emits something else.
    val hubsState = viewModel.hubsFlow.collectAsState(initial = AccountEvents.IdleDiscountState)
    val navigator = LocalAppNavigator.current
    // Local copy of the loaded stores, cleared and refilled on each ResultEvent. It drives both
    // the map markers and the card list.
    val hubs = remember { mutableStateListOf<OMFHub>() }
    // Evaluated once while the screen stays in composition, so the confirm button keeps this
    // enabled state even if pickup availability changes later.
    val isConfirmEnabled = remember { PickupUtils.hasPickup() }
    // Remembers the ViewModel's state holder rather than its value; reads of .value below still
    // trigger recomposition when it changes.
    val currentLocation = remember { viewModel.userLocation }
    val selectedStore = remember { viewModel.selectedStore }
    val showStoreDetails = remember { viewModel.showStoreDetails }
    // Incremented each time the user asks to be located again
    val locationRequestCount = rememberSaveable { mutableIntStateOf(0) }
    // The camera starts on the current location at zoom 17 with no tilt or bearing. The
    // locationUpdateKey effect below moves it again after each location update.
    val cameraPositionState = rememberCameraPositionState { position = CameraPosition(currentLocation.value, 17f, 0f, 0f) }
    val context = LocalContext.current
    // The permission is checked once. The map's my-location layer below is built from this
    // snapshot, which is not updated when permission is granted later.
    val hasLocationPermission = remember { mutableStateOf(LocationUtils.hasLocationPermission(context)) }
    val coroutineScope = rememberCoroutineScope()
    val findActivity = ActivityUtils.findActivity(context)
    // The route argument this screen was opened with. It is filled in the entry effect and passed
    // to confirmStore.
    val storeArgument = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    // isMyLocationEnabled is fixed from the permission snapshot taken at first composition.
    val mapProperties = remember { mutableStateOf(MapProperties(isMyLocationEnabled = hasLocationPermission.value)) }
    // Toolbar, my-location button, rotation and zoom controls are all off. Re-centering goes
    // through the "locate me" text button instead.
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
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Runs on every ON_START, including a return from the background. The coroutine
                // belongs to the composition scope, so it is cancelled when the screen leaves.
                coroutineScope.launch { viewModel.refreshUserLocation() }
            }
            else -> {}
        }
    }
    // Keyed on Unit, so it runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        val currentBackStack = navigator.navController.currentBackStackEntry
        val storeArg = currentBackStack?.arguments?.getString("StoreArgument")
        if (storeArg != null) {
            storeArgument.value = storeArg
            // Stores are requested only when a StoreArgument exists. Without one, this effect
            // never triggers a load.
            viewModel.loadStores()
        }
        // Opened from the account menu's "Locate us".
        if (storeArg == Screen.AccountScreen.route) LocateUsViewedCoroutine(viewModel)(this)
    }
    // Also runs on first composition. Each time the ViewModel changes locationUpdateKey, the
    // camera jumps without animation to currentLocation at zoom 17.
    LaunchedEffect(viewModel.locationUpdateKey.value) {
        cameraPositionState.position = CameraPosition(currentLocation.value, 17f, 0f, 0f)
    }
    // Restarts on every new state object emitted by hubsFlow.
    LaunchedEffect(hubsState.value) {
        when (hubsState.value) {
            is AccountEvents.ResultEvent -> {
                isLoading.value = false
                val data = (hubsState.value as AccountEvents.ResultEvent<List<OMFHub>>).data
                hubs.clear()
                // A null data list is treated as empty. For example, a result with zero stores
                // leaves hubs empty, and the next line navigates back at once.
                hubs.addAll(data?.toMutableStateList() ?: ArrayList())
                if (hubs.isEmpty()) navigator.navController.navigateUp()
            }

            is AccountEvents.ErrorEvent -> {
                isLoading.value = false
                // Any error leaves the screen without showing a message here.
                navigator.navController.navigateUp()
            }

            is AccountEvents.IdleDiscountState -> isLoading.value = true
            else -> isLoading.value = false
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The map is composed only once at least one store has loaded, so the camera state above
        // is applied from then on.
        if (hubs.isNotEmpty()) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = mapProperties.value,
                uiSettings = mapUiSettings.value
            ) {
                // One marker per store. The store whose id equals selectedStoreId gets the filled
                // icon, and null coordinates fall back to 0.0. Tapping a marker selects the same
                // way a card tap does.
                hubs.forEach { store ->
                    drawMarkerWindow(
                        context = context,
                        position = LatLng(store?.latitude ?: 0.0, store?.longitude ?: 0.0),
                        title = store.name ?: "",
                        iconRes = if (viewModel.selectedStoreId.value == store.id) R.drawable.marker_store_filled else R.drawable.marker_store_not_filled,
                        onClick = { viewModel.onStoreSelected(store) }
                    )
                }
            }
        }
        Column(modifier = Modifier.align(Alignment.TopStart)) {
            ScreenTitle(title = localizedString(R.string.select_a_store))
        }
        // Stacks, from top to bottom: the locate button, the store cards and, when shown, the
        // details sheet.
        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
            ActionTextButton(
                text = localizedString(R.string.locate_me),
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 16.dp),
                onClick = remember(locationRequestCount) {
                    { locationRequestCount.intValue += 1 }
                },
                enabled = true
            )
            // The loaded stores as cards with their call and directions buttons; a tap on one selects it.
            hubs.forEach { store ->
                HubItem(store, Modifier.padding(horizontal = 16.dp, vertical = 4.dp).clickable { viewModel.onStoreSelected(store) })
            }
            // The sheet appears while the ViewModel's showStoreDetails flag is true.
            if (showStoreDetails.value) {
                // The outer box paints OverlayColor behind the same rounded shape. The inner white
                // box's 1dp top padding leaves a thin overlay-colored edge along the curved top.
                BoxWithConstraints(
                    modifier = Modifier
                        .clip(RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                        .background(OverlayColor)
                ) {
                    Box(
                        modifier = Modifier
                            .padding(top = 1.dp)
                            .defaultMinSize(minHeight = 200.dp)
                            .clip(RoundedCornerShape(40.dp, 40.dp, 0.dp, 0.dp))
                            .fillMaxWidth()
                            .background(Color.White)
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 24.dp, bottom = 24.dp)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.drawable.location_icon),
                                    contentDescription = "Location",
                                    colorFilter = ColorFilter.tint(PrimaryColor)
                                )
                                Text(
                                    text = viewModel.selectedStore.value?.name ?: "",
                                    modifier = Modifier.padding(start = 11.dp),
                                    style = bodyLargeStyle()
                                )
                            }
                            // The address parts are joined with ", " and cut to two lines. With no
                            // selected store, the text is empty.
                            val store = viewModel.selectedStore.value
                            Text(
                                text = if (store != null) store.formattedAddress.joinToString(", ") else "",
                                modifier = Modifier.padding(top = 10.dp),
                                maxLines = 2,
                                style = bodySmallStyle().copy(color = SecondaryTextColor)
                            )
                            Spacer(modifier = Modifier.height(24.dp))
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) gives this button all the row width left over after
                                // the 48dp call button and the 12dp gap.
                                PrimaryButton(
                                    modifier = Modifier
                                        .height(48.dp)
                                        .weight(1f),
                                    enabled = isConfirmEnabled,
                                    text = localizedString(R.string.confirm_store),
                                    cornerRadius = 8,
                                    textStyle = buttonTextStyle(),
                                    onClick = {
                                        viewModel.confirmStore(storeArgument.value)
                                        navigator.navController.navigateUp()
                                    }
                                )
                                // A square 48dp call button. The tap is handed to the ViewModel
                                // together with the current context.
                                Box(
                                    modifier = Modifier
                                        .clickableWithoutRipple { viewModel.callStore(context) }
                                        .border(1.dp, PrimaryColor, RoundedCornerShape(7.99992f.dp))
                                        .size(48.dp)
                                        .background(Color(0xFFFFFFFF), RoundedCornerShape(7.99992f.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.call_icon_filled),
                                        contentDescription = null,
                                        tint = PrimaryColor
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Re-triggered whenever requesterKey changes. When permission is granted, locateUser runs
        // in the screen's scope, which leads to the camera effect above. A denial is ignored.
        RequestLocationPermission(
            activity = findActivity,
            requesterKey = locationRequestCount.intValue,
            onPermissionGranted = { coroutineScope.launch { viewModel.locateUser() } },
            onPermissionDenied = {}
        )
        // Declared last in the Box, so the spinner draws on top of the map and the sheet while
        // loading.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = PrimaryColor)
        }
    }
}
