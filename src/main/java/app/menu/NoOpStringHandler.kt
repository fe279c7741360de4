/*
 * String callback that ignores its argument, for callers that require a handler.
 */
package app.menu

object NoOpStringHandler : (String) -> Unit {
    override fun invoke(language: String) {}
}
