package app.checkout

import app.graph.GraphSchema
import app.product.GraphQlBuilder
import app.product.IdScalar

internal class CheckoutGiftCardsMutation(
    private val giftCardCodes: String,
    private val checkoutId: String
) : (GraphSchema.MutationRoot) -> Unit {
    override fun invoke(mutationRoot: GraphSchema.MutationRoot) {
        // The whole string is one code: it is trimmed but not split, so exactly one entry is sent.
        val codesList = listOf(giftCardCodes.trim().toString())
        val checkoutIdObj = IdScalar(checkoutId)

        mutationRoot.startField("checkoutGiftCardsAppend")
        val builder = mutationRoot.queryBuilder
        // Output has the form
        // checkoutGiftCardsAppend(giftCardCodes:["CODE"],checkoutId:"ID"){checkout{…}}, so the
        // append order matters.
        builder.append("(giftCardCodes:")
        builder.append('[')
        var separator = ""
        for (code in codesList) {
            builder.append(separator)
            GraphQlBuilder.appendQuotedString(code.toString(), builder)
            separator = ","
        }
        builder.append(']')
        builder.append(",checkoutId:")
        GraphQlBuilder.appendQuotedString(checkoutIdObj.value, builder)
        builder.append(')')
        builder.append('{')
        GraphSchema.CheckoutGiftCardsAppendPayloadQuery(builder).startField("checkout")
        builder.append('{')
        defineCheckoutFields(GraphSchema.CheckoutQuery(builder))
        builder.append('}').append('}')
    }
}
