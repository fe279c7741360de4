/*
 * Zero-argument callback whose invoke does nothing and returns Unit.
 */
package app.pages.ui

internal class EmptyUnitLambda : () -> Unit {
    override operator fun invoke() {
    }
}
