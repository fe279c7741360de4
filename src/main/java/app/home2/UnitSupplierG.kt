/*
 * A () -> Unit that does nothing and returns Unit on every call.
 */
package app.home2

internal object UnitSupplierG : () -> Unit {
    override fun invoke() = Unit
}
