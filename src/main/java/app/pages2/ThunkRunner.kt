/*
 * Callback wrapper that runs the stored action every time it is invoked.
 */
package app.pages2

class ThunkRunner(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
