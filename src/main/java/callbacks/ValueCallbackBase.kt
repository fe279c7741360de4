/*
 * Callback base whose start, success and failure hooks each return a nullable T.
 */
package callbacks

abstract class ValueCallbackBase<T> : Callback {
    abstract fun onStart(): T?
    abstract fun onSuccess(): T?
    abstract fun onFailure(): T?
}
