/*
 * A shared string callback that ignores its argument and does nothing.
 */
package app.productdetail

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
