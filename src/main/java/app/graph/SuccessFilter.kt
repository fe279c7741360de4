/*
 * Predicate over results: it returns true only for Failure and false for Success.
 */
package app.graph

internal class SuccessFilter : Function1<GraphResult<*>, Boolean> {
    override fun invoke(response: GraphResult<*>): Boolean {
        return response is GraphResult.Failure
    }
    companion object {
        val instance: SuccessFilter = SuccessFilter()
    }
}
