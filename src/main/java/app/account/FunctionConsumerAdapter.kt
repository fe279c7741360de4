package app.account

import com.shopify.buy3.Storefront

/**
 * Adapts a plain lambda to the Storefront.QueryRootQueryDefinition interface by forwarding each query unchanged.
 */
class FunctionConsumerAdapter(private val function: (Storefront.QueryRootQuery) -> Unit) :
    Storefront.QueryRootQueryDefinition {
    override fun define(query: Storefront.QueryRootQuery) {
        function(query)
    }
}
