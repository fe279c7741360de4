package app.checkout

import app.graph.p_2
import vr.h_2

class CheckoutDiscountRemoveMutation(val repository: CheckoutRepository) : (p_2.z8_2) -> Unit {
    // Writes checkoutDiscountCodeRemove(checkoutId: ...) { checkout { ... } } into the mutation.
    override fun invoke(mutation: p_2.z8_2) {
        // Read at invocation time, so the mutation targets the checkout the repository holds now.
        val checkoutId = repository.checkoutId
        mutation.b("checkoutDiscountCodeRemove")
        val builder = mutation.a
        builder.append("(checkoutId:")
        h_2.a(checkoutId, builder)
        builder.append(')')
        builder.append('{')
        p_2.a2_2(builder).b("checkout")
        builder.append('{')
        CheckoutFields.select(p_2.u2_2(builder))
        // Closes the checkout selection, then the checkoutDiscountCodeRemove field, balancing the
        // braces opened above.
        builder.append('}').append('}')
    }
}
