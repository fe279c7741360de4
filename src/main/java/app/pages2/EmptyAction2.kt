/*
 * Shared callback object whose invoke does nothing at all.
 */
package app.pages2

object EmptyAction2 : () -> Unit {
    override fun invoke() {}
}
