/*
 * Wraps a lambda as a Function0 object that just runs it.
 */
package address.sheet

class InvokeCallbackAction(
    private val action: () -> Unit
) : Function0<Unit> {
    override operator fun invoke() {
        action.invoke()
    }
}
