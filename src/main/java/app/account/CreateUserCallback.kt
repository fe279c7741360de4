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
     * A Success result whose customerCreate holds customer user errors (an e-mail already taken,
     * say) fails with the first error's message; otherwise it resumes with true. A Failure is
     * logged and then rethrown into the coroutine.
     */
    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {
            @Suppress("UNCHECKED_CAST")
            val errors = ((graphCallResult.data.data as Storefront.Mutation?)
                ?.get("customerCreate") as Storefront.CustomerCreatePayload?)
                ?.get("customerUserErrors") as List<Storefront.CustomerUserError>?
            if (!errors.isNullOrEmpty()) {
                Logger.log(errors.first().message.toString())
                continuation.resumeWithException(Exception(errors.first().message))
                return
            }

            Logger.log("createUser Success")
            continuation.resume(true)

        } else if (graphCallResult is GraphResult.Failure) {
            val error = graphCallResult.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }

}
