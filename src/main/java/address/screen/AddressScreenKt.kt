/*
 * Shows the user's saved addresses in a Compose screen with pull-to-refresh, delete with
 * confirmation, edit through the map, and adding a new address after a location permission check.
 * Three flows from AddressViewModel (locationState, events, locationFlow) each feed a
 * LaunchedEffect that turns AccountEvents into local UI state: the list contents, the empty-state
 * card and the isThinking spinner. All three effects and the add button share isThinking, and the
 * button ignores taps while it is true. The delete dialog reads addressViewModel.repository for
 * its title and for the id to delete.
 */
package address.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel
import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel
import app.navigation.AppNavigatorHolder
import app.theme.AppColors
import app.ui.ClickableText
import app.ui.DialogStrings
import app.ui.ImageCardComponent
import app.ui.showDeleteConfirmDialog
import app.compose.TitleBlock
import app.util.ImageFileLoader.showToast
import places.address.AddressSuggestion
import places.address.OMFAddress
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R
import app.ui.DividerContent
import events.AccountEvents
import address.screen.AddressItemMapper
import address.screen.AddressItemPlaceholder
import address.screen.AddressItemContent
import address.screen.LoadAddressJob
import address.screen.MapAddressClickHandler

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AddressScreen(
    navController: NavController
) {
    val context = LocalContext.current
    val addressViewModel: AddressViewModel = hiltViewModel()
    val permissionViewModel: PermissionViewModel = hiltViewModel()
    val addressState = addressViewModel.locationState.collectAsState()
    // The initial value is null, so on first composition the effect below falls into its else
    // branch and does nothing until the view model emits.
    val addressEventsState = addressViewModel.events.collectAsState(initial = null)
    // This is the collected state of locationFlow, whose events report the outcome of a delete
    // request.
    val deleteViewModel = addressViewModel.locationFlow.collectAsState(initial = null)
    val navigator = AppNavigatorHolder.appNavigator.current
    val coroutineScope = rememberCoroutineScope()

    // This flag toggles the delete confirmation dialog drawn at the bottom of the outer Box.
    val isDialogVisible = remember { mutableStateOf(false) }
    val isRefreshing = remember { mutableStateOf(false) }
    // It becomes true only after a successful load returns no items, and it controls the
    // empty-state card.
    val isEmpty = remember { mutableStateOf(false) }
    // While true, a centred spinner covers the screen and taps on the add button are ignored.
    val isThinking = remember { mutableStateOf(false) }

    // The list is kept across recompositions, and each successful load replaces its contents
    // wholesale.
    val addressList: SnapshotStateList<OMFAddress> = remember { SnapshotStateList() }

    // The effect is keyed on the event value, so it reruns only when a different value arrives,
    // and an equal value emitted twice does not retrigger it.
    LaunchedEffect(addressEventsState.value) {
        when (val event = addressEventsState.value) {
            is AccountEvents.ResultEvent -> {
                // Missing coordinates fall back to zero, so null data gives AddressSuggestion(0.0,
                // 0.0).
                val addressDetails =
                    AddressSuggestion(event.data?.latitude ?: 0.0, event.data?.longitude ?: 0.0)
                // The full address from the event is passed along with the coordinates and the
                // screen key string.
                navigator.navigateToMap(addressDetails, "MAP_EDIT_ADDRESS_SCREEN", event.data)
                isThinking.value = false
            }

            is AccountEvents.ErrorEvent -> {
                showToast(context, context.getString(R.string.oops_something_went_wrong))
                isThinking.value = false

            }

            is AccountEvents.IdleDiscountState -> {
                // The idle state acts as the loading signal, and the spinner stays on until a
                // result or an error arrives.
                isThinking.value = true
            }

            else -> {}
        }

    }
    LaunchedEffect(addressState.value) {
        when (val event = addressState.value) {
            is AccountEvents.ResultEvent -> {
                // Clearing before adding makes the list mirror the latest result exactly, and null
                // data yields an empty list, so isEmpty becomes true.
                addressList.clear()
                addressList.addAll(event.data ?: listOf())
                isEmpty.value = addressList.isEmpty()
                isThinking.value = false
            }

            is AccountEvents.ErrorEvent -> {
                showToast(context, context.getString(R.string.failed_to_retrieve_addresses))
                isThinking.value = false
                // After an error isEmpty is reset so the empty card does not claim there are no
                // addresses when the load failed.
                isEmpty.value = false
            }

            is AccountEvents.IdleDiscountState -> {
                isThinking.value = true
                isEmpty.value = false
            }

            else -> {}
        }
    }
    // A delete outcome only shows a toast and stops the spinner, and the list changes only when
    // locationState emits a new result.
    LaunchedEffect(deleteViewModel.value) {
        when(deleteViewModel.value){
            is AccountEvents.ResultEvent -> {
                showToast(context,
                    context.getString(R.string.address_deleted_successfully))
                isThinking.value = false
            }
            is AccountEvents.ErrorEvent -> {
                showToast(context,
                    context.getString(R.string.failed_to_delete_address))
                isThinking.value = false
            }
            is AccountEvents.IdleDiscountState -> {
                isThinking.value = true
            }
            else -> {}
        }
    }

    // onRefresh sets isRefreshing at once so the indicator shows, then runs the load in a
    // coroutine tied to this composition.
    val refreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = {
            isRefreshing.value = true
            coroutineScope.launch {
                try {
                    // LoadAddressJob is built around the view model and invoked with this launched
                    // coroutine's scope.
                    LoadAddressJob(addressViewModel)(this)
                } finally {
                    // Resetting in finally clears the indicator even if the job throws or the
                    // coroutine is cancelled, so it cannot stay spinning.
                    isRefreshing.value = false
                }
            }
        }
    )
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            TitleBlock(title = stringResource(id = R.string.addresses)) { }
            // weight(1f) gives this box the height left between the title and the bottom button,
            // which keeps the button pinned at the bottom.
            Box(
                modifier = Modifier
                    .background(AppColors.offWhite)
                    .fillMaxWidth()
                    .weight(1f)
                    .pullRefresh(refreshState)
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        horizontal = 16.dp,
                        vertical = 24.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // The key and contentType helpers are built from the same list as count, and
                    // each row gets its index along with the shared dialog flag and view model.
                    items(
                        count = addressList.size,
                        key = AddressItemMapper(addressList),
                        contentType = AddressItemPlaceholder(addressList)
                    ) { index ->
                        AddressItemContent(
                            addressList,
                            coroutineScope,
                            addressViewModel,
                            isDialogVisible
                        )(this, index)
                    }
                }
                // The empty-state card is drawn in the same Box, on top of the empty list.
                if (isEmpty.value) {
                    ImageCardComponent(
                        image = R.drawable.arrow_guide,
                        text = stringResource(id = R.string.add_new_address_for_better_shopping_experience),
                        icon = R.drawable.location_icon
                    )
                }
                // The indicator is placed last in the Box so it draws above the list and the empty
                // card.
                PullRefreshIndicator(
                    refreshing = isRefreshing.value,
                    state = refreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                )

            }
            DividerContent(
                thickness = 1,
                color = AppColors.lightGray
            )
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                ClickableText(
                    modifier = Modifier.height(48.dp),
                    text = stringResource(id = R.string.add_new_address),
                    onClick = {
                        if(!isThinking.value) {
                            // Setting the flag before the permission call means a quick second tap
                            // hits the guard above and does not start a second flow, and the
                            // handler receives isThinking along with the navigator and scope.
                            isThinking.value = true
                            permissionViewModel.observeLocation(MapAddressClickHandler(
                                isThinking,
                                navigator,
                                coroutineScope
                            ))
                        }
                    }
                )
            }
        }
        // The spinner is drawn after the Column in the outer Box, so it overlays the whole screen
        // including the bottom button.
        if (isThinking.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.primary
            )
        }
        if (isDialogVisible.value) {
            // Confirming hides the dialog but leaves repository set, while dismissing through
            // setShowDialog clears repository and applies the new visibility.
            showDeleteConfirmDialog(
                dialogMessage = DialogStrings(
                    context,
                    addressViewModel.repository?.title
                ),
                onClickDelete = {
                    isDialogVisible.value = false
                    addressViewModel.repository?.run {
                        // The delete request's result comes back through locationFlow and is
                        // handled by the third effect above.
                        addressViewModel.locationManager.deleteAddress(id!!)
                    }
                },
                setShowDialog = {
                    addressViewModel.repository = null
                    isDialogVisible.value = it
                },
            )
        }
    }
}
