/*
 * Dismiss callback that does nothing when invoked.
 */
package address.callbacks

object DismissAction : () -> Unit {
    override fun invoke() = Unit
}
