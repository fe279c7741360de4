/*
 * Turns a non-null throwable into a message string for ErrorForwarder, and ignores a null
 * throwable.
 */
package app.places

internal class ErrorMessageForwarder(private val callback: ErrorForwarder) {
    operator fun invoke(e: Throwable?) {
        if (e != null) {
            // toString turns a null message into the text "null".
            callback(e.message.toString())
        }
    }
}
