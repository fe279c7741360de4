package app.graph

import com.shopify.buy3.Storefront

/**
 * Query requests are typed by the Storefront QueryRoot they answer with.
 */
interface QueryRequest : GraphOperation<Storefront.QueryRoot> {
}
