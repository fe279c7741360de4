/*
 * Completion handler for the product fetch job, ignoring any cause.
 */
package app.pages4

object ProductJobErrorIgnorer : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {

    }
}
