/*
 * String callback that accepts a value and discards it, for callers that need one.
 */
package app.menu

internal class NoOpStringConsumer : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
