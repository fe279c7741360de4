package app.account

import app.graph.p_2

/**
 * Wraps a lambda as p_2.a9_2, forwarding each mutation passed to a() unchanged.
 */
class FunctionListener(private val action: (p_2.z8_2) -> Unit) :
    p_2.a9_2, androidx.media3.ui.d_2.d_3 {
    override fun a(mutation: p_2.z8_2) {
        action(mutation)
    }
}
