package app.account

import app.graph.p_2

/**
 * Adapts a plain lambda to the p_2.ab_2 query interface by forwarding each query unchanged.
 */
class FunctionConsumerAdapter(private val function: (p_2.za_2) -> Unit) :
    p_2.ab_2 {
    override fun b(query: p_2.za_2) {
        function(query)
    }
}
