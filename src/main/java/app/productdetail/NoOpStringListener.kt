/*
 * A shared string listener that ignores its argument and does nothing.
 */
package app.productdetail

object NoOpStringListener : (String) -> Unit {
    override fun invoke(p1: String) {

    }
}
