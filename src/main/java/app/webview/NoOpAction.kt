/*
 * An empty action for places that need a () -> Unit but should do nothing.
 */
package app.webview

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
