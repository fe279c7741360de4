/*
 * Fetches reviews through the active integration's selectVariant and accumulates them in items,
 * which is cleared first when variant is 1. The whole list goes to errorEvents, while the callback
 * gets only this call's reviews, or an empty list when no integration or response is available.
 */
package app.checkout

import androidx.compose.runtime.toMutableStateList
import app.review.CheckoutResponse.Bottomline2 as Bottomline
import app.review.CheckoutResponse.ReviewItem
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

suspend fun IntegrationManager.loadCheckoutItems(
    checkoutId: String,
    variant: Int,
    callback: (List<ReviewItem>, Bottomline?) -> Unit
) {
    val response = activeIntegration?.selectVariant(Storefront.Product(ID(checkoutId)), variant)
    if (variant == 1) {
        items.clear()
    }
    items.addAll(response?.reviews ?: ArrayList())
    errorEvents.emit(items.toMutableStateList())
    callback.invoke(response?.reviews ?: ArrayList<ReviewItem>(), response?.bottomline)
}
