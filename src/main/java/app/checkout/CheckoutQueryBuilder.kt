package app.checkout

internal class CheckoutQueryBuilder(private val owner: CheckoutRepository) : (sr.p_2.za_2) -> Unit {
  override fun invoke(query: sr.p_2.za_2) {
    val checkoutId = owner.checkoutId
    // node(id:"...") { ... on Checkout { checkout fields } }
    query.b("node")
    val builder = query.a
    builder.append("(id:")
    // Writes checkoutId as the id argument inside the parentheses.
    vr.h_2.a(checkoutId, builder)
    builder.append(')')
    builder.append('{')
    sr.p_2.c9_2(builder).c("Checkout")
    sr.p_2.u2_2(builder).buildCheckoutFields()
    // One brace closes the Checkout fragment, the other closes the node body.
    builder.append('}').append('}')
  }
}
