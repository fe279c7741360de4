/*
 * Function object that returns the negation of its Int argument, so 40 becomes -40.
 */
package app.search

internal object IntNegate : (Int) -> Int {
    override fun invoke(full: Int): Int = -full
}
