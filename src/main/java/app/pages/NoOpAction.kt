/*
 * Callback that does nothing, used as the video screen's dismiss handler so that dismissing
 * triggers no action.
 */
package app.pages

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
