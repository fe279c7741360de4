/*
 * A (String) -> Unit callback that discards any error message it is given.
 */
package app.menu

internal object IgnoreError : (String) -> Unit {

    override fun invoke(error: String) = Unit
}
