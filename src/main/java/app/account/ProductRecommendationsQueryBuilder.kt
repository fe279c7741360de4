package app.account

import app.graph.p_2
import vr.h_2

class ProductRecommendationsQueryBuilder(
    val productId: String
) : (p_2.za_2) -> Unit {

    /**
     * Writes productRecommendations(productId: ...) followed by the product field selection into
     * the query being built.
     */
    override fun invoke(queryRoot: p_2.za_2) {
        // productRecommendations(productId: "...") { <product fields> }
        queryRoot.b("productRecommendations")
        val builder = queryRoot.a
        builder.append("(productId:")
        h_2.a(productId, builder)
        p_2.za_2.e_2(builder)
        builder.append(')')
        builder.append('{')
        p_2.na_2(builder).writeProductFields()
        builder.append('}')
    }
}
