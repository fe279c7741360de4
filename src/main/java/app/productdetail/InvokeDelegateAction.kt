/*
 * Wraps another no-argument function and calls it whenever this one is invoked.
 */
package app.productdetail

class InvokeDelegateAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
