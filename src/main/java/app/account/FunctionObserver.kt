package app.account

import app.graph.p_2

/**
 * Wraps a lambda as p_2.a9_2, forwarding each mutation passed to a() unchanged.
 */
class FunctionObserver(private val observer: (p_2.z8_2) -> Unit) :
    p_2.a9_2 {
    override fun a(mutation: p_2.z8_2) {
        observer(mutation)
    }
}
