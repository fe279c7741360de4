/*
 * A shared callback that does nothing, for slots that require a handler.
 */
package app.productdetail

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
