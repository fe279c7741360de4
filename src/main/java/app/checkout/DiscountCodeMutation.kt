/*
 * Sends the trimmed discount code against the repository's current checkout id and requests the
 * checkout fields that DiscountApplyCallback then checks for a discount application.
 */
package app.checkout

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

class DiscountCodeMutation(
    private val manager: CheckoutRepository,
    private val discountCode: String
) : (Storefront.MutationQuery) -> Unit {

    override fun invoke(query: Storefront.MutationQuery) {
        val code = discountCode.trim()
        query.checkoutDiscountCodeApplyV2(code, ID(manager.checkoutId)) { payload ->
            payload.checkout { it.buildCheckoutFields() }
        }
    }
}
