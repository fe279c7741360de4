package app.account

import com.shopify.buy3.Storefront

/**
 * Wraps a lambda as a Storefront.MutationQueryDefinition, forwarding each mutation passed to define() unchanged.
 */
class FunctionCallback(private val callback: (Storefront.MutationQuery) -> Unit) :
    Storefront.MutationQueryDefinition {
    override fun define(mutation: Storefront.MutationQuery) {
        callback(mutation)
    }
}
