/*
 * Zero-argument callback whose invoke does nothing, so calling it has no effect.
 */
package app.pages.ui

internal class UnitLambda : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
