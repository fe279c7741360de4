package app.checkout

import android.content.Context
import app.account.AccessTokenCallback
import app.account.CustomerAccessTokenMutation
import app.account.CustomerRepository
import app.account.CustomerTokenProvider
import app.network.NetworkPreference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlin.Pair
import kotlin.coroutines.suspendCoroutine

class RequestSender(context: Context, dispatcher: CoroutineDispatcher, val api: CustomerRepository) {
    val enabledFlow: StateFlow<Boolean> = NetworkPreference.getLoginState()

    /**
     * suspendCoroutine has no timeout or cancellation, so this never returns if the callback never
     * resumes.
     */
    suspend fun fetchToken(email: String, pwd: String): Pair<String, Long> {
        val mutation = CustomerTokenProvider.CheckoutRequests.buildMutation(CustomerAccessTokenMutation(email, pwd))
        // Suspends until the callback resumes with the token and its expiry.
        return suspendCoroutine { continuation ->
            api.client.mutateGraph(mutation).enqueue(AccessTokenCallback(continuation))
        }
    }
}
