/*
 * Wraps a no-argument function and runs it each time this is invoked.
 */
package app.productdetail

class InvokeCallbackAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
