/*
 * Casts the value to Number and returns its Int, so as a grid key index 3 becomes key 3.
 */
package collection

internal object ToIntMapper : (Any) -> Int {
    override fun invoke(value: Any): Int = (value as Number).toInt()
}
