/*
 * Builds the GraphQL field that removes the discount code from the repository's current checkout.
 * It writes the argument list and braces by hand into the mutation's shared builder, around the
 * typed payload and checkout selection helpers.
 */
package app.checkout

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

class CheckoutDiscountRemoveMutation(val repository: CheckoutRepository) : (Storefront.MutationQuery) -> Unit {
    // Writes checkoutDiscountCodeRemove(checkoutId: ...) { checkout { ... } } into the mutation.
    override fun invoke(mutation: Storefront.MutationQuery) {
        val checkoutId = repository.checkoutId
        mutation.startField("checkoutDiscountCodeRemove")
        val builder = mutation.builder
        builder.append("(checkoutId:")
        Query.appendQuotedString(builder, checkoutId)
        builder.append(')')
        builder.append('{')
        Storefront.CheckoutDiscountCodeRemovePayloadQuery(builder).startField("checkout")
        builder.append('{')
        Storefront.CheckoutQuery(builder).buildCheckoutFields()
        // These two braces close the checkout selection and then the payload selection opened
        // above; dropping either leaves the query text unbalanced.
        builder.append('}').append('}')
    }
}
