package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CreateUserCallback(
    private val continuation: Continuation<Boolean>
) : Function1<GraphResult<Storefront.Mutation>, Unit> {

    /**
     * A Success result carries nothing to inspect, so it always resumes with true. A Failure is
     * logged and then rethrown into the coroutine.
     */
    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {

            Logger.log("createUser Success")
            continuation.resume(true)

        } else if (graphCallResult is GraphResult.Failure) {
            val error = graphCallResult.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }

}
