/*
 * Singleton completion handler that does nothing with whatever throwable or null it receives.
 */
package productdetail.logic

object IgnoreErrorLambda : (Throwable?) -> Unit {
    override fun invoke(e1: Throwable?) {

    }
}
