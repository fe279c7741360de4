/*
 * Singleton callback that does nothing when invoked, for required action slots.
 */
package app.pages2

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
