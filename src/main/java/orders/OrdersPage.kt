package orders

import com.shopify.buy3.Storefront

/**
 * One page of the customer's orders, built from the order nodes of the response. cursor is where
 * the next page starts; hasMore tells whether there is one.
 */
class OrdersPage(nodes: List<*>?, val cursor: String?, val hasMore: Boolean) {
    val orders: List<Storefront.Order>? = nodes?.filterIsInstance<Storefront.Order>()
}
