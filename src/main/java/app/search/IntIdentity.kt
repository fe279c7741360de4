/*
 * Function object that returns its Int argument unchanged, used as an animation offset.
 */
package app.search

internal object IntIdentity : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
