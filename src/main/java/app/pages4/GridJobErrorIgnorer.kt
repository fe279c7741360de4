/*
 * Completion handler for the grid fetch job; it ignores the cause.
 */
package app.pages4

object GridJobErrorIgnorer :
    (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {

    }
}
