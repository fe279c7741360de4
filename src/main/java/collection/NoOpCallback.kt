/*
 * A click handler that does nothing, passed to each product card in the grid.
 */
package collection

internal object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
