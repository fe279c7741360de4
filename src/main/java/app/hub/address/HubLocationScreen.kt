/*
 * Requests permissions once when the screen first appears, then has the hub view model fetch
 * service and location, and calls the success callback when the view model's service-ready flag
 * becomes true. While the rationale dialog is visible, each resume re-checks fine location
 * permission. If it is now granted, the dialog closes, an analytics event is published and the
 * fetch is repeated with permission. The dialog can request fine location again, open app
 * settings, or continue without permission.
 */
package app.hub.address

import android.Manifest
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import analytics.AnalyticsEvent
import app.context.ActivityUtils
import app.dialog.showLanguageDialog
import app.navigation.AppNavigatorHolder
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import lifecycle.state.rememberLifecycleEvent
import permission.dialogs.PermissionDialog
import permission.dialogs.LocationPermissionTexts
import permission.dialogs.openAppSettings
import app.notification.LOCATION_PERMISSIONS
import app.notification.NOTIFICATION_PERMISSIONS
import app.notification.hasFineLocationPermission
import androidx.compose.ui.graphics.Color

@Composable
fun LocationPermissionScreen(setLocationHubSuccessFully: () -> Unit) {
    val localOwnerStore = LocalViewModelStoreOwner.current
    // Fails with IllegalStateException when no owner is provided, so the view model is always
    // scoped to the current owner.
    checkNotNull(localOwnerStore) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
    val hubViewModel = hiltViewModel<HubViewModel>(viewModelStoreOwner = localOwnerStore)
    val context = LocalContext.current
    // The activity may be null, so the rationale check and the settings action both guard against
    // null.
    val activity = ActivityUtils.findActivity(context)
    val showRationale = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val appNavigator = AppNavigatorHolder.appNavigator.current
    // Both values are remembered as the view model's own state objects, so reading them later
    // still tracks the view model's updates.
    val latitude = remember { hubViewModel.latitude }
    val isServiceReady = remember { hubViewModel.isServiceReady }
    val isSheetOpen = remember { mutableStateOf(false) }

    // The effect is keyed on the flag's value, so it reruns on each change and calls back only on
    // true, including again after a false-to-true change.
    LaunchedEffect(isServiceReady.value) {
        if (isServiceReady.value) {
            setLocationHubSuccessFully()
        }
    }

    // Back presses are consumed without any action on this screen
    BackHandler(enabled = true) {}

    // The grant result is not read here; the permission is re-read at first launch and on resume.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { perms ->
    }

    val event = rememberLifecycleEvent()
    // The effect is keyed on the latest lifecycle event, and only ON_RESUME is acted on.
    LaunchedEffect(event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (showRationale.value) {
                    // For example, a user who returns from settings having granted the permission
                    // sees the dialog hidden and a fetch with true. If it is still denied, the
                    // dialog stays.
                    showRationale.value = !hasFineLocationPermission(context)
                    if (hasFineLocationPermission(context)) {
                        hubViewModel.analyticsRepository.publish(
                            AnalyticsEvent(
                                "location_denied"
                            )
                        )
                        hubViewModel.fetchServiceAndLocation(true)
                    }
                }
            }

            else -> {}
        }
    }
    LaunchedEffect(Unit) {
        // Android 13 and later request NOTIFICATION_PERMISSIONS, and older versions request
        // LOCATION_PERMISSIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If device version is 13 or higher
            launcher.launch(
                NOTIFICATION_PERMISSIONS
            )
        } else {
            // If device version is lower than 13
            launcher.launch(
                LOCATION_PERMISSIONS
            )
        }
        // launch returns before the user answers, so this passes the permission state held before
        // the request completes.
        hubViewModel.fetchServiceAndLocation(hasFineLocationPermission(context))
    }
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        showLanguageDialog(true, onDismiss = {

        }, modifier = Modifier.fillMaxSize())
        if (showRationale.value) {
            // shouldShowRequestPermissionRationale also returns false before the first request, so
            // permanentlyDenied is true in that case too.
            PermissionDialog(
                { showRationale.value = false },
                permissionTexts = LocationPermissionTexts(),
                permanentlyDenied = activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ),
                onClick = {
                    showRationale.value = false
                    launcher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                },
                onPrimaryClick = { activity?.let { activityContext -> openAppSettings(activityContext) } },
                onLater = {
                    showRationale.value = false
                    hubViewModel.fetchServiceAndLocation(false)
                }
            )
        }
        // isSheetOpen starts false and is not changed in this screen.
        AddressBottomSheet(showAddressSelectionSheet = isSheetOpen, showLoadingSheet = latitude, autoSelect = true, onClickService = {})
    }

}
