/*
 * Forwards a non-null error's message to callback, substituting an empty string for a null
 * message.
 */
package app.checkout

class ErrorMessageCallback(private val callback: (String) -> Unit) : (Throwable?) -> Unit {
  override fun invoke(error: Throwable?) {
    error?.let {
      callback.invoke(it.message ?: "")
    }
  }
}
