/*
 * Writes the checkoutGiftCardRemoveV2 mutation into the query builder, passing the applied gift
 * card's id and the checkout id as quoted arguments and selecting the checkout with the fields
 * from buildCheckoutFields.
 */
package app.checkout

import com.shopify.buy3.Storefront.AppliedGiftCard
import com.shopify.buy3.Storefront.CheckoutGiftCardRemoveV2PayloadQuery
import com.shopify.buy3.Storefront.CheckoutQuery
import com.shopify.buy3.Storefront.MutationQuery
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Query

class GiftCardRemoveMutation(
  private val `this$0`: AppliedGiftCard,
  private val `$id`: String
) : (MutationQuery) -> Unit {
  override fun invoke(mutation: MutationQuery) {
    val giftCard = `this$0`.get("id") as ID
    mutation.startField("checkoutGiftCardRemoveV2")
    val sb = mutation.builder
    sb.append("(appliedGiftCardId:")
    Query.appendQuotedString(sb, giftCard.toString())
    sb.append(",checkoutId:")
    Query.appendQuotedString(sb, `$id`)
    sb.append(')')
    sb.append('{')
    val builder = CheckoutGiftCardRemoveV2PayloadQuery(sb)
    builder.startField("checkout")
    sb.append('{')
    val serializer = CheckoutQuery(sb)
    serializer.buildCheckoutFields()
    // Closes the checkout selection and then the payload selection, balancing the two opening
    // braces.
    sb.append('}').append('}')
  }
}
