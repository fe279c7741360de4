/*
 * Function object returning the fixed key the loyalty card remembers for its logo.
 */
package app.ui.loyalty

object LogoKeyProvider : () -> String {
    override fun invoke(): String = "local.logo"
}
