/*
 * Turns the result of a customer access token mutation into a resumed coroutine. On success it
 * reads customerAccessTokenCreate, then customerAccessToken, then accessToken from the mutation
 * data. It resumes with that token paired with its expiry in epoch milliseconds. A failed call
 * logs the exception message and resumes with that exception.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import org.joda.time.DateTime
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AccessTokenCallback(private val continuation: Continuation<Pair<String, Long>>): Function1<GraphResult<Storefront.Mutation>, Unit> {
    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {
            val accessToken = (((graphCallResult
                .data.data as Storefront.Mutation?)
                ?.get("customerAccessTokenCreate") as Storefront.CustomerAccessTokenCreatePayload?)
                ?.get("customerAccessToken") as Storefront.CustomerAccessToken?)
                ?.get("accessToken") as String?

            if (accessToken.isNullOrBlank()) {
                // isNullOrBlank treats a missing token, an empty one and one of only spaces alike,
                // so all of them take this error path.
                val errorMessage = "Failed to Get customer access token"
                Logger.log(errorMessage)
                resumeWithError(errorMessage, continuation)
            } else {
                Logger.log("Access Token received")
                // Reads expiresAt along the same path; if the expiry is missing, the timestamp
                // falls back to 0L, so the token is still returned.
                val expiresAt = (((graphCallResult
                    .data.data as Storefront.Mutation?)
                    ?.get("customerAccessTokenCreate") as Storefront.CustomerAccessTokenCreatePayload?)
                    ?.get("customerAccessToken") as Storefront.CustomerAccessToken?)
                    ?.get("expiresAt") as DateTime?

                val expiresAtTimestamp = expiresAt?.millis ?: 0L

                continuation.resume(Pair(accessToken, expiresAtTimestamp))
            }
        } else if (graphCallResult is GraphResult.Failure) {
            Logger.log(graphCallResult.exception.message.toString())
            continuation.resumeWithException(graphCallResult.exception)
        }

    }
}
