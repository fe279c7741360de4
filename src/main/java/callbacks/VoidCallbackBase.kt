/*
 * Callback base whose start, success and failure hooks return nothing, so no member here uses T.
 */
package callbacks

abstract class VoidCallbackBase<T> : Callback {
    abstract fun onStart()
    abstract fun onSuccess()
    abstract fun onFailure()
}
