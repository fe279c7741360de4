/*
 * Callback that does nothing when invoked, for places needing an action.
 */
package address.callbacks

object NoOpUnitAction : () -> Unit {
    override fun invoke() = Unit
}
