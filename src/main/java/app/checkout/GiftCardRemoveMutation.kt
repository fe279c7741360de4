package app.checkout

import app.graph.GraphSchema.CheckoutField
import app.graph.GraphSchema.CheckoutRequest
import app.graph.GraphSchema.CheckoutSelection
import app.graph.GraphSchema.MutationRoot

class GiftCardRemoveMutation(
  private val `this$0`: CheckoutRequest,
  private val `$id`: String
) : (MutationRoot) -> Unit {
  override fun invoke(mutation: MutationRoot) {
    // The request's own id is the applied gift card; $id is the checkout.
    val giftCard = `this$0`.get("id") as IdScalar
    mutation.startField("checkoutGiftCardRemoveV2")
    val sb = mutation.queryBuilder
    sb.append("(appliedGiftCardId:")
    GraphQlBuilder.appendString(giftCard.value, sb)
    sb.append(",checkoutId:")
    GraphQlBuilder.appendString(`$id`, sb)
    sb.append(')')
    sb.append('{')
    val builder = CheckoutField(sb)
    builder.startField("checkout")
    sb.append('{')
    val serializer = CheckoutSelection(sb)
    serializer.appState()
    // Closes the checkout selection and the mutation field, matching the two opening braces above.
    sb.append('}').append('}')
  }
}
