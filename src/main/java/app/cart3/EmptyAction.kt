/*
 * Shared no-op handler for callbacks that must do nothing, such as substitution clicks.
 */
package app.cart3

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
