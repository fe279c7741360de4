/*
 * An action that does nothing when invoked, for optional click handlers.
 */
package app.productdetail

internal object EmptyAction2 :
    () -> Unit {
    override fun invoke() {

    }
}
