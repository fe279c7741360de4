package validation

import android.util.Patterns

/**
 * Checks the e-mail addresses the forms collect.
 */
object EmailValidator {
    /** True when [email] has the form of an e-mail address; blanks count as invalid. */
    fun isValid(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
