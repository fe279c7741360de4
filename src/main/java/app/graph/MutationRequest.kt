package app.graph

import com.shopify.buy3.Storefront

/**
 * Mutation requests are typed by the Storefront Mutation they answer with.
 */
interface MutationRequest : GraphOperation<Storefront.Mutation> {
}
