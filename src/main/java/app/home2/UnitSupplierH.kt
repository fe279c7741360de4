/*
 * A no-op () -> Unit; PagedItemRenderer passes it as the delete callback.
 */
package app.home2

internal object UnitSupplierH : () -> Unit {
    override fun invoke() = Unit
}
