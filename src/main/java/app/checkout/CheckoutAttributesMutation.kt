/*
 * Builds a Storefront mutation that sets the checkout note for the repository's current
 * checkoutId, and asks for the updated checkout's fields and any user error messages in the
 * response.
 */
package app.checkout

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

class CheckoutAttributesMutation(
    private val repository: CheckoutRepository,
    private val note: String
) : (Storefront.MutationQuery) -> Unit {
    override fun invoke(mutation: Storefront.MutationQuery) {
        mutation.checkoutAttributesUpdateV2(
            ID(repository.checkoutId),
            Storefront.CheckoutAttributesUpdateV2Input().setNote(note)
        ) { payload ->
            payload.checkout { checkout -> defineCheckoutFields(checkout) }
                .checkoutUserErrors { error -> error.message() }
        }
    }
}
