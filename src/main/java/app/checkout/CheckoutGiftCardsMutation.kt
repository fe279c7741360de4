/*
 * Writes a checkoutGiftCardsAppend mutation straight into the mutation query's text builder. The
 * arguments hold the gift card codes and the checkout id as quoted strings, and the selection asks
 * for the resulting checkout with the fields that defineCheckoutFields adds.
 */
package app.checkout

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Query

internal class CheckoutGiftCardsMutation(
    private val giftCardCodes: String,
    private val checkoutId: String
) : (Storefront.MutationQuery) -> Unit {
    override fun invoke(mutationRoot: Storefront.MutationQuery) {
        // The whole trimmed input becomes one entry, so text holding several codes is sent as a
        // single code.
        val codesList = listOf(giftCardCodes.trim().toString())
        val checkoutIdObj = ID(checkoutId)

        mutationRoot.startField("checkoutGiftCardsAppend")
        val builder = mutationRoot.builder
        builder.append("(giftCardCodes:")
        builder.append('[')
        var separator = ""
        for (code in codesList) {
            builder.append(separator)
            Query.appendQuotedString(builder, code.toString())
            separator = ","
        }
        builder.append(']')
        builder.append(",checkoutId:")
        Query.appendQuotedString(builder, checkoutIdObj.toString())
        builder.append(')')
        // Opens the payload selection; the brace after the checkout field opens its own selection,
        // and the last line closes both.
        builder.append('{')
        Storefront.CheckoutGiftCardsAppendPayloadQuery(builder).startField("checkout")
        builder.append('{')
        defineCheckoutFields(Storefront.CheckoutQuery(builder))
        builder.append('}').append('}')
    }
}
