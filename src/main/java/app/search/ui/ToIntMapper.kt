/*
 * Converts a Number argument to Int, dropping any fraction; other inputs throw.
 */
package app.search.ui

internal object ToIntMapper : (Any?) -> Int {
    override fun invoke(p1: Any?): Int {
        return (p1 as Number).toInt()
    }
}
