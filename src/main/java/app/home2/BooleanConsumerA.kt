/*
 * A (Boolean) -> Unit that ignores its argument and does nothing.
 */
package app.home2

internal object BooleanConsumerA : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
