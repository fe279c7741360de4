/*
 * Builds a GraphQL node lookup for the repository's current checkoutId and selects the checkout
 * fields through an inline Checkout fragment. The id is read when the builder runs, so it must be
 * set first.
 */
package app.checkout

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

internal class CheckoutQueryBuilder(private val owner: CheckoutRepository) : (Storefront.QueryRootQuery) -> Unit {
  override fun invoke(query: Storefront.QueryRootQuery) {
    val checkoutId = owner.checkoutId
    // node(id:"...") { ... on Checkout { checkout fields } }
    query.startField("node")
    val builder = query.builder
    builder.append("(id:")
    // Quoting escapes the id so it can't break the query text.
    Query.appendQuotedString(builder, checkoutId)
    builder.append(')')
    builder.append('{')
    Storefront.NodeQuery(builder).startInlineFragment("Checkout")
    Storefront.CheckoutQuery(builder).buildCheckoutFields()
    // Closes the fragment and then the node selection.
    builder.append('}').append('}')
  }
}
