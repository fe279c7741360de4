/*
 * Renders one row of a paged order list as an order card, and picks the button label from
 * showTrackOrder. The card's refresh callback builds an OrderRefreshAction over the same paged
 * items, index and dialog-expansion state. The track callback turns the order's id into a
 * track-order route and navigates to it.
 */
package app.order

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.shopify.buy3.Storefront
import app.navigation.AppRouter
import app.navigation.Screen
import app.ui.lazy.LazyIndexedItemContent as LazyItemContent
import com.shopify.graphql.support.ID
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel
import theme.omniful.hachiko.R

class OrderItemContent(
    private val itemSource: LazyPagingItems<Storefront.Order>,
    private val showTrackOrder: Boolean,
    private val context: Context,
    private val expandedState: MutableState<Boolean>,
    private val viewModel: OrderViewModel,
    private val navigator: AppRouter
) : LazyItemContent {

    @Composable
    override fun invoke(item: LazyItemScope, index: Int) {
        // The !! means a null placeholder at this index throws, so the pager must have loaded the
        // item before the row is composed.
        val orderItem = itemSource[index]!!
        
        val buttonText = context.getString(
            if (showTrackOrder) {
                R.string.track_order
            } else {
                R.string.help
            }
        )

        OrderDetailScreen.OrderCard(
            data = orderItem,
            buttonTitle = buttonText,
            onRefresh = {
                OrderRefreshAction(
                    isOrderInProgress = showTrackOrder,
                    orders = itemSource,
                    position = index,
                    expandedHelpDialog = expandedState,
                    viewModel = viewModel
                ).invoke()
            },
            onTrackOrder = {
                val order = itemSource[index]!!
                val orderId = order["id"] as ID?

                if (orderId != null) {
                    // The id carries the order number before '?' and the order key after it
                    val idPart = orderId.toString().substringBefore('?').filter { it.isDigit() }
                    // Example: an id string Order/123?key=ab gives idPart 123 and keyPart key=ab;
                    // without a '?', substringAfter returns the whole string.
                    val keyPart = orderId.toString().substringAfter('?')

                    val route = Screen.TrackOrderScreen.route +
                            "/{OrderIdArgument}/{OrderKeyArgument}"

                    // Plain string substitution fills both placeholders, so the example above
                    // yields the route followed by /123/key=ab.
                    val navPath = route
                        .replace("{OrderIdArgument}", idPart)
                        .replace("{OrderKeyArgument}", keyPart)

                    navigator.navController.navigate(navPath)
                }
            }
        )
    }
}
