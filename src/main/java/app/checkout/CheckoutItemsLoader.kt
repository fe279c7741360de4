package app.checkout

import androidx.compose.runtime.toMutableStateList
import app.graph.GraphSchema.CheckoutQuery

suspend fun IntegrationManager.loadCheckoutItems(
    checkoutId: String,
    variant: Int,
    callback: (List<ReviewItem>, Bottomline?) -> Unit
) {
    val response = activeIntegration?.selectVariant(CheckoutQuery(IdScalar(checkoutId)), variant)
    // Variant 1 starts a fresh list; any other variant appends to the items already loaded.
    if (variant == 1) {
        items.clear()
    }
    items.addAll(response?.reviews ?: ArrayList())
    errorEvents.emit(items.toMutableStateList())
    callback.invoke(response?.reviews ?: ArrayList<ReviewItem>(), response?.bottomline)
}
