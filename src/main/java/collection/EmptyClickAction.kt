/*
 * A click action that does nothing, passed to the no-results card.
 */
package collection

internal object EmptyClickAction : () -> Unit {
    override fun invoke() = Unit
}
