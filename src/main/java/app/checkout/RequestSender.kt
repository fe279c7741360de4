package app.checkout

import android.content.Context
import app.account.AccessTokenCallback
import app.account.CustomerAccessTokenMutation
import app.account.CustomerRepository
import app.account.CustomerTokenProvider
import app.network.NetworkPreference
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlin.Pair
import kotlin.coroutines.suspendCoroutine

class RequestSender(context: Context, dispatcher: CoroutineDispatcher, val api: CustomerRepository) {
    val enabledFlow: StateFlow<Boolean> = NetworkPreference.getLoginState()

    /** The customer repository the sign-in flows send their requests through. */
    val requestSender: CustomerRepository get() = api

    /**
     * suspendCoroutine has no timeout or cancellation, so this never returns if the callback never
     * resumes.
     */
    suspend fun login(email: String, pwd: String): Pair<String, Long> {
        val mutation = CustomerTokenProvider.CheckoutRequests.buildMutation(CustomerAccessTokenMutation(email, pwd))
        // Suspends until the callback resumes with the token and its expiry.
        return suspendCoroutine { continuation ->
            api.client.mutateGraph(mutation).enqueue(AccessTokenCallback(continuation))
        }
    }

    companion object {
        /** A mutation carrying the session's context directive, see [CustomerTokenProvider.CheckoutRequests]. */
        fun buildMutation(action: (Storefront.MutationQuery) -> Unit): Storefront.MutationQuery =
            CustomerTokenProvider.CheckoutRequests.createCheckoutMutation(action)
    }
}
