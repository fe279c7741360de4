/*
 * Adapts an untyped lambda to a Storefront query-root definition by casting and calling it.
 */
package app.callbacks

import com.shopify.buy3.Storefront

class RemovalCallback(private val wrapped: Any) : Storefront.QueryRootQueryDefinition {
    override fun define(model: Storefront.QueryRootQuery) {
        wrapped as (Storefront.QueryRootQuery) -> Unit
        wrapped(model)
    }

}
