/*
 * Error callback that drops any Throwable, null included, without action.
 */
package messaging.push

object IgnoreErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) = Unit
}
