/*
 * Shows a confirmation card after an order is placed, then returns to home. One effect reads the
 * navigation argument to choose collect-at-store or delivery wording, and a second waits two
 * seconds and then navigates home.
 */
package app.ui.orderplaced

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.ui.TitledSliderCardWithButton
import localization.localizedString
import kotlinx.coroutines.delay
import theme.omniful.hachiko.R

@Composable
fun OrderPlacedScreen() {
    val router = LocalAppNavigator.current
    // Null means the argument has not been read yet; rememberSaveable keeps the value across
    // configuration changes.
    val isCollectAtStore = rememberSaveable { mutableStateOf<Boolean?>(null) }

    LaunchedEffect(Unit) {
        val argument = router.navController.currentBackStackEntry?.arguments?.getString("OrderPlacedArgument")
        if (argument != null) {
            // Only the exact string "true" selects collect-at-store, so "false" or any other value
            // selects the delivery message. A missing argument leaves the state null.
            isCollectAtStore.value = argument == "true"
        }
    }

    LaunchedEffect(Unit) {
        // Navigation happens after 2000 ms whether or not the argument was found.
        delay(2000L)
        router.navigateToHome()
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // While the state is null, the box stays empty and no card is drawn.
        isCollectAtStore.value?.let { isCollectAtStore ->
            val title = localizedString(R.string.order_placed_successfully)
            val subtitle = if (isCollectAtStore) {
                localizedString(R.string.please_collect_your_order_at_the_selected_store)
            } else {
                localizedString(R.string.we_are_processing_it_and_will_deliver_it_to_your_address_soon)
            }

            TitledSliderCardWithButton(
                iconRes = R.raw.order_place,
                titleFirst = title,
                titleSecond = subtitle,
                onClickButton = {},
            )
        }
    }
}
