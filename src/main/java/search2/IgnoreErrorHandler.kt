/*
 * A shared function object that accepts any Throwable and discards it.
 */
package search2

object IgnoreErrorHandler: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // do nothing
    }
}
