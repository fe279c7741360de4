/*
 * A shared do-nothing callback, used where a click handler is required.
 */
package app.search.ui

internal object EmptyAction2 : () -> Unit {
    override fun invoke() {}
}
