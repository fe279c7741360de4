/*
 * Singleton callback that does nothing, shared wherever an action is required but unused.
 */
package app.home2

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
