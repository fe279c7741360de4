/*
 * Shows a full-screen notice that service is unavailable at the current location, along with two
 * bottom sheets: one for picking a new address and one for choosing a service. The notice is
 * driven by pickLocation. That flag turns on whenever showLoadingSheet carries a non-zero value,
 * and it is mirrored into the router's loading flag. From the notice, the user either opens the
 * address sheet through selectAddress or skips, which clears pickLocation. Saving an address
 * through the hub view model closes both the address sheet and the notice, while the service sheet
 * is opened by the caller through showAddressSelectionSheet.
 */
package app.hub.address

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.hub.address.AddressSheet
import app.ui.PrimaryButton as AppButton
import app.ui.TextButton as AppTextButton
import app.ui.BottomSheetCustomWrapper
import app.hub.delivery.ServiceSelectionSheet
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.navigation.Screen
import app.theme.AppColors
import app.theme.AppTypography
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

@Composable
fun AddressBottomSheet(
    autoSelect: Boolean = false,
    showAddressSelectionSheet: MutableState<Boolean> = mutableStateOf(false),
    showLoadingSheet: State<Double> = mutableDoubleStateOf(0.0),
    location: String? = null,
    dismissible: Boolean = false,
    onClickService: () -> Unit,
) {
    // Both view models come from Hilt and are scoped to the nearest ViewModelStoreOwner, so
    // composables under the same owner get the same HubViewModel instance.
    val addressViewModel = hiltViewModel<AddressBottomSheetViewModel>()
    val hubViewModel = hiltViewModel<HubViewModel>()
    val configuration = LocalConfiguration.current
    val router = LocalAppRouter.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Both flags are kept with rememberSaveable, so the notice and the address sheet stay open
    // across configuration changes such as rotation.
    var pickLocation = rememberSaveable { mutableStateOf(false) }
    var selectAddress = rememberSaveable {
        mutableStateOf(false)
    }

    // When dismissible is true, back presses are consumed by an empty handler, so back does
    // nothing here; when it is false, back falls through to the enclosing handlers.
    BackHandler(dismissible){}

    // Mirrors pickLocation into router.isLoading. On a key change the old onDispose reset runs
    // before the new launch, so the flag ends at the current value. Leaving composition resets it
    // to false at once, since the scope is cancelled with the composition.
    DisposableEffect(pickLocation.value) {
        scope.launch {
            router.isLoading.value = pickLocation.value
        }

        onDispose {
            router.isLoading.value = false
        }
    }

    // Keyed on the value, so it reruns on each change. Any non-zero value, such as 0.5, opens the
    // notice, while 0.0 leaves pickLocation as it is and never closes the notice.
    LaunchedEffect(showLoadingSheet.value)  {
        if(showLoadingSheet.value!=0.0){
            pickLocation.value = true
        }
    }


    Box {
        // Only the notice is conditional; the two sheet wrappers below are always composed and
        // rely on their own show flags.
        if(pickLocation.value){
            Column(
                modifier =
                Modifier.fillMaxSize().background(Color.White).padding(16.dp).verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {

                Box(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 40.dp).fillMaxWidth().height(264.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.location_not_available),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                Text(
                    text = stringResource(R.string.we_re_not_there_yet),
                    textAlign = TextAlign.Center,
                    style = AppTypography.semibold16()
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.apologies_our_services_are_currently_unavailable_at_this_time_we_are_in_the_process_of_expanding_our_coverage),
                    color = AppColors.primary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.regular14()
                )
                Spacer(modifier = Modifier.height(24.dp))

                AppButton(
                    text = stringResource(R.string.try_another_location),
                    onClick = {
                        scope.launch {
                            // Opens the address sheet over the notice; the notice stays underneath
                            // until an address is chosen.
                            selectAddress.value = true
                        }
                    }
                )

                Spacer(modifier = Modifier.height(16.dp))

                AppTextButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.skip_location_and_go_to_default),
                    onClick = {
                        scope.launch {
                            // Closes the notice without setting any address, and through the
                            // DisposableEffect above this also sets router.isLoading back to
                            // false.
                            pickLocation.value = false
                        }
                    }
                )
            }
        }
    }


    // The sheet height is 90% of the screen height in dp, so an 800 dp tall screen gives a 720 dp
    // sheet.
    BottomSheetCustomWrapper(
        showSheet = selectAddress,
        sheetHeight = (configuration.screenHeightDp * 0.9).toFloat().dp
    ){
        // Both callbacks do the same work: they store the address through the hub view model
        // first, then close the sheet and the notice, so both stay visible until setAddress
        // returns inside the coroutine.
        AddressSheet(
            onLocationPickedAction = {
                scope.launch {
                    hubViewModel.setAddress(context, it)
                    selectAddress.value = false
                    pickLocation.value = false
                }
            },
            onAddressSelectedAction = {
                scope.launch {
                    hubViewModel.setAddress(context, it)
                    selectAddress.value = false
                    pickLocation.value = false
                }
            },
        )
    }

    // Shown by the caller's showAddressSelectionSheet, with dismissible passed through unchanged,
    // the same value that drives the back handler above.
    BottomSheetCustomWrapper(
        showSheet = showAddressSelectionSheet,
        dismissible = dismissible
    ){
        ServiceSelectionSheet(
            selectedService = location,
            openStore = {
                if(!autoSelect){
                    // With autoSelect true, openStore does nothing; otherwise it navigates to the
                    // home screen route.
                    router.navigateToStore(Screen.HomeScreen.route)
                }
            },
            onSetService = {onClickService()}
        )
    }
}
