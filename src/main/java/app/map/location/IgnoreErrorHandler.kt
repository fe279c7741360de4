/*
 * String callback that discards every error message it receives.
 */
package app.map.location

object IgnoreErrorHandler : (String) -> Unit {
    override fun invoke(errorMessage: String) {}
}
