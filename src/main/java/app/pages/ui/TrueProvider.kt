/*
 * Boolean supplier that returns true on every call and has no other effect.
 */
package app.pages.ui

internal class TrueProvider : () -> Boolean {
    override operator fun invoke(): Boolean = true
}
