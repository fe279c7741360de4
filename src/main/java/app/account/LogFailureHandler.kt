/*
 * Logs a thrown error's message under the abandoned-cart failure tag; null is ignored.
 */
package app.account

import logging.Logger

internal object LogFailureHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        error?.let {
            Logger.log("abandonedCart Failed " + it.message)
        }
    }
}
