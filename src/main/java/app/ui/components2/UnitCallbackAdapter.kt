/*
 * Wraps a no-argument callback as a function object that calls it when invoked.
 */
package app.ui.components2

class UnitCallbackAdapter(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
