/*
 * Completes the suspended token renewal started by CustomerTokenProvider.getAccessToken once the
 * renew mutation's result arrives. A non-blank renewed token is stored with its expiry in
 * SessionManager and returned to the caller. A blank one fails the caller and clears the session,
 * and a request failure fails the caller without touching the session.
 */
package app.account

import logging.Logger
import app.network.SessionManager
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import org.joda.time.DateTime
import kotlin.coroutines.Continuation

class RefreshTokenHandler(private val continuation: Continuation<String>) :
    Function1<GraphResult<Storefront.Mutation>, Unit> {
    override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>) {
        if (graphCallResult is GraphResult.Success) {
            // Each step from data to payload, token and string may be null, and a null at any step
            // counts as no token.
            val createResponse = graphCallResult.data.data as Storefront.Mutation?
            val customerTokenRenew =
                createResponse?.get("customerAccessTokenRenew") as Storefront.CustomerAccessTokenRenewPayload?
            val token =
                customerTokenRenew?.get("customerAccessToken") as Storefront.CustomerAccessToken?
            val accessToken = token?.get("accessToken") as String?

            if (!accessToken.isNullOrBlank()) {
                Logger.log("Refresh Access Token : renewed")
                SessionManager.setAccessToken(accessToken)
                // Reads the same payload again for expiresAt. A missing expiry stores 0, which
                // getAccessToken treats as already expired on its next call, since 0 <= now.
                val responses = graphCallResult.data.data as Storefront.Mutation?
                val renew =
                    responses?.get("customerAccessTokenRenew") as Storefront.CustomerAccessTokenRenewPayload?
                val accessToken1 = renew?.get("customerAccessToken") as Storefront.CustomerAccessToken?
                val expiresAt = accessToken1?.get("expiresAt") as DateTime?

                val expireTime = expiresAt?.millis ?: 0L
                SessionManager.setAccessTokenExpireMillis(expireTime)
                continuation.resumeWith(Result.success(accessToken))
            } else {
                Logger.log("Failed to create customer Refresh token")
                continuation.resumeWith(
                    Result.failure(Exception("Failed to create  customer Refresh access token"))
                )
                SessionManager.clearSession()
            }
        } else if (graphCallResult is GraphResult.Failure) {
            Logger.log(graphCallResult.exception.message.toString())
            continuation.resumeWith(Result.failure(graphCallResult.exception))
        }
    }
}
