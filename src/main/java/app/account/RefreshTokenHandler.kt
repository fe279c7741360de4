package app.account

import app.logging.Logger
import app.network.SessionManager
import app.graph.b_2
import app.graph.p_2
import kotlin.coroutines.Continuation

/**
 * Completes the call suspended in getAccessToken, storing the renewed token and its expiry in the
 * session.
 */
class RefreshTokenHandler(private val continuation: Continuation<String>) :
    Function1<b_2<p_2.y8_2>, Unit> {
    override fun invoke(graphCallResult: b_2<p_2.y8_2>) {
        if (graphCallResult is b_2.b_3) {
            val createResponse = graphCallResult.a.b as p_2.y8_2?
            val customerTokenRenew =
                createResponse?.a("customerAccessTokenRenew") as p_2.g4_2?
            val token =
                customerTokenRenew?.a("customerAccessToken") as p_2.z3_2?
            val accessToken = token?.a("accessToken") as String?

            if (!accessToken.isNullOrBlank()) {
                Logger.log("Refresh Access Token : renewed")
                SessionManager.setAccessToken(accessToken)
                // The expiry is read from the same response path as the token.
                val responses = graphCallResult.a.b as p_2.y8_2?
                val renew =
                    responses?.a("customerAccessTokenRenew") as p_2.g4_2?
                val accessToken1 = renew?.a("customerAccessToken") as p_2.z3_2?
                val expiresAt = accessToken1?.a("expiresAt") as cy.b_2?

                val expireTime = expiresAt?.a ?: 0L
                // A missing expiresAt stores 0, which the next getAccessToken call treats as
                // expired, so it renews again.
                SessionManager.setAccessTokenExpireMillis(expireTime)
                continuation.resumeWith(Result.success(accessToken))
            } else {
                Logger.log("Failed to create customer Refresh token")
                // A blank or missing token fails the caller, and then the session is cleared.
                continuation.resumeWith(
                    Result.failure(Exception("Failed to create  customer Refresh access token"))
                )
                SessionManager.clearSession()
            }
        } else if (graphCallResult is b_2.a_2) {
            Logger.log(graphCallResult.a.message.toString())
            // Call errors fail the caller but leave the stored session untouched.
            continuation.resumeWith(Result.failure(graphCallResult.a))
        }
    }
}
