/*
 * Zero-argument callback that does nothing when invoked and returns Unit.
 */
package app.pages.ui

internal class NoOpUnitLambda : () -> Unit {
    override operator fun invoke() {}
}
