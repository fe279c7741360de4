package app.order

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.navigation.AppNavigatorHolder
import app.navigation.AppRouter
import app.navigation.Screen
import app.network.NetworkPreference
import app.theme.AppColors
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel
import com.network.core.dto.boot.InitResponse
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import theme.omniful.hachiko.R

/**
 * One order of the order list: its card, whose button runs [editClick] (the tracking page, or the
 * help sheet when the shop has no order tracking), and a tap on it opens the order's details.
 */
@Composable
fun ListingCard(order: Storefront.Order, editClick: () -> Unit) {
    val navigator = AppNavigatorHolder.appNavigator.current
    val hasTracking = remember {
        NetworkPreference.initResponse?.availableIntegrations?.any {
            it.integration == InitResponse.AvailableIntegrations.Integration.order_tracking
        } ?: false
    }
    OrderCard(
        modifier = Modifier.fillMaxWidth(),
        orderData = order,
        firstButtonText = stringResource(if (hasTracking) R.string.track_order else R.string.help),
        firstButtonCta = editClick,
        onClickDetail = { openOrderDetail(navigator, order) }
    )
}

/**
 * Opens the detail screen of [order]. Its id carries the order number before '?' and the order
 * key after it, and both go into the route.
 */
internal fun openOrderDetail(navigator: AppRouter, order: Storefront.Order) {
    val orderId = order["id"] as ID? ?: return
    val idPart = orderId.toString().substringBefore('?').filter { it.isDigit() }
    val keyPart = orderId.toString().substringAfter('?')
    val route = Screen.TrackOrderScreen.route + "/{OrderIdArgument}/{OrderKeyArgument}"
    navigator.navController.navigate(
        route.replace("{OrderIdArgument}", idPart).replace("{OrderKeyArgument}", keyPart)
    )
}

/** The row shown under the orders while the next page loads. */
@Composable
fun PagingProgress() {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors.primary)
    }
}

/** The order cards in the form the order list's item content calls them. */
object OrderDetailScreen {

    @Composable
    fun OrderCard(data: Storefront.Order, buttonTitle: String, onRefresh: () -> Unit, onTrackOrder: () -> Unit) =
        app.order.OrderCard(
            modifier = Modifier.fillMaxWidth(),
            orderData = data,
            firstButtonText = buttonTitle,
            firstButtonCta = onRefresh,
            onClickDetail = onTrackOrder
        )
}

/**
 * The button of the order at [position]: while the order is in progress it asks for its tracking
 * page; otherwise it opens the help sheet.
 */
class OrderRefreshAction(
    private val isOrderInProgress: Boolean,
    private val orders: LazyPagingItems<Storefront.Order>,
    private val position: Int,
    private val expandedHelpDialog: MutableState<Boolean>,
    private val viewModel: OrderViewModel
) : () -> Unit {
    override fun invoke() {
        if (!isOrderInProgress) {
            expandedHelpDialog.value = true
            return
        }
        val order = orders[position] ?: return
        val email = order["email"] as String? ?: NetworkPreference.getAccount()?.email ?: ""
        viewModel.loadTrackingIntegration(order["name"] as String, email)
    }
}

/** The picture of one item of an order card, from its image address [url]. */
@Composable
fun OrderItemImage(url: String) = TextCaption(url)
