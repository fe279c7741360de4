/*
 * Wraps a no-argument action as a function object that calls it.
 */
package app.checkout

class ForwardClickLambda(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
