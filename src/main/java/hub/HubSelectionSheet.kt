package hub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.hub.delivery.ServiceSelectionSheet
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppRouter
import app.navigation.Screen
import app.ui.BottomSheetCustomWrapper
import places.address.OMFHub

/**
 * The service sheet for the address confirmed on the map: scheduled delivery or a pickup hub,
 * with [selectedHub] preselecting click and collect. "Show all" opens the store list, returning to
 * the cart when the map was opened from it. While not [enabled] the sheet can't be dragged or
 * tapped away; choosing a service closes it and runs [onDismiss].
 */
@Composable
fun HubSelectionSheet(
    isFromCart: Boolean,
    isVisible: MutableState<Boolean>,
    selectedHub: State<OMFHub?>,
    enabled: Boolean,
    onDismiss: () -> Unit,
) {
    val router = LocalAppRouter.current
    BottomSheetCustomWrapper(showSheet = isVisible, dismissible = enabled) {
        ServiceSelectionSheet(
            selectedService = if (selectedHub.value != null) "click_and_collect" else "scheduled_delivery",
            openStore = {
                isVisible.value = false
                router.navigateToStore(if (isFromCart) Screen.CartScreen.route else Screen.HomeScreen.route)
            },
            onSetService = {
                isVisible.value = false
                onDismiss()
            }
        )
    }
}
