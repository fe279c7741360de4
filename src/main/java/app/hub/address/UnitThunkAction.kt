/*
 * Wrapper action whose invoke just forwards to the stored action.
 */
package app.hub.address

internal class UnitThunkAction(
    val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
