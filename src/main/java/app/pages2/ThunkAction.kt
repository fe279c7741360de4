/*
 * Wraps a callback and runs it once each time it is invoked.
 */
package app.pages2

class ThunkAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
