/*
 * Wraps a no-argument action as a function object that calls it.
 */
package app.compose

class ActionWrapperLambda(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
