package app.account

import app.auth.TokenRenewMutation
import app.callbacks.RemovalCallback
import app.common.QueryDefinitionAdapter
import app.config.ConfigApiManager
import app.network.SessionManager
import app.prefs.AppPreferences
import app.graph.GraphClient
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import java.text.NumberFormat
import java.util.Calendar
import java.util.Currency
import kotlin.coroutines.suspendCoroutine

abstract class CustomerTokenProvider(
    val configApiManager: ConfigApiManager
) {
    val client: GraphClient
        get() = configApiManager.getGraphClient()

    /** The shop's graph client, in the call forms the repositories use. */
    @JvmName("clientOf")
    fun getClient(): GraphClient = client

    fun graphClient(): GraphClient = client

    /** A valid customer access token, renewed first when it has expired. */
    suspend fun customerAccessToken(): String = getAccessToken()

    suspend fun getCustomerAccessToken(): String = getAccessToken()

    /** A query or mutation carrying the session's context directive, see [CheckoutRequests]. */
    fun buildQuery(action: Storefront.QueryRootQuery.() -> Unit): Storefront.QueryRootQuery =
        CheckoutRequests.buildQuery(action)

    fun buildMutation(action: Storefront.MutationQuery.() -> Unit): Storefront.MutationQuery =
        CheckoutRequests.buildMutation(action)

    /**
     * Retrieves a valid customer access token.
     *
     * Logic:
     * 1. Retrieve cached token from SessionManager; throw if there is none.
     * 2. Check if the cached token is expired (based on `access_token_expire_milli` in SharedPreferences).
     * 3. If expired, renew the token with the token renew mutation.
     * 4. If valid, return the cached token.
     *
     * This function is suspend-safe and should be called from a coroutine context.
     */
    suspend fun getAccessToken(): String {
        // Check if a token exists at all
        val cachedToken = SessionManager.getAccessToken()
        if (cachedToken.isNullOrEmpty()) {
            throw Exception("No Token") // No user signed in; abort
        }

        // A missing key yields 0, which always counts as expired, so the first call after sign-in
        // forces a renewal.
        val expirationTime = SessionManager.preferences
            .getLong("access_token_expire_milli", 0L)

        // The comparison is <=, so a token counts as expired at its exact expiry millisecond too.
        val isExpired = expirationTime <= Calendar.getInstance().timeInMillis

        if (isExpired) {
            val renew = Storefront.mutation(emptyList(), TokenRenewMutation())
            // Suspends until RefreshTokenHandler resumes with the renewed token or a failure.
            return suspendCoroutine { continuation ->
                client.mutateGraph(renew).enqueue(RefreshTokenHandler(continuation))
            }
        } else {
            // The token is read again rather than reusing cachedToken, and the non-null assertion
            // throws if it is null now.
            return SessionManager.getAccessToken()!!
        }
    }

    //region Helper Object: Checkout Requests and Formatting
    companion object {
        /** [amount] as the order screens show it; see [CheckoutRequests.formatAmount]. */
        fun formatAmount(amount: Storefront.MoneyV2): String = CheckoutRequests.formatAmount(amount)
    }

    /**
     * Helpers that build queries and mutations with a context directive from the session
     * and format amounts.
     */
    object CheckoutRequests {

        /**
         * Creates a mutation.
         *
         * If a currency is found in session, it goes into the context directive,
         * together with the hub address for click_and_collect.
         * Otherwise only the hub address is used for click_and_collect, and no directive else.
         */
        fun createCheckoutMutation(action: (Storefront.MutationQuery) -> Unit): Storefront.MutationQuery {
            return try {
                // A null currency throws here, and valueOf throws for an unknown name; both fall
                // through to the catch branch.
                val isoCode = SessionManager.getCurrencyIso()!!
                val currencyCode = Storefront.CountryCode.valueOf(isoCode)

                val directive = Storefront.InContextDirective()
                directive.country = currencyCode

                if (AppPreferences.getServiceType() == "click_and_collect") {
                    // The hub id may be null when no hub address is stored, and it is passed to
                    // ID as is.
                    directive.preferredLocationId = ID(AppPreferences.getHubAddress()?.id)
                }

                Storefront.mutation(listOf(directive), FunctionListener(action))
            } catch (e: Exception) {
                // Without a usable currency, click_and_collect still gets a directive carrying
                // only the hub id.
                if (AppPreferences.getServiceType() == "click_and_collect") {
                    val directive = Storefront.InContextDirective()
                    directive.preferredLocationId = ID(AppPreferences.getHubAddress()?.id)
                    return Storefront.mutation(listOf(directive), FunctionCallback(action))
                }

                // With no currency and any other service type, the mutation carries no context
                // directive.
                Storefront.mutation(emptyList(), FunctionObserver(action))
            }
        }

        /** [createCheckoutQuery] and [createCheckoutMutation] for selections written in place. */
        fun buildQuery(action: Storefront.QueryRootQuery.() -> Unit): Storefront.QueryRootQuery =
            createCheckoutQuery(action)

        fun buildMutation(action: Storefront.MutationQuery.() -> Unit): Storefront.MutationQuery =
            createCheckoutMutation(action)

        /**
         * Creates a query with the same context directive as [createCheckoutMutation].
         */
        fun createCheckoutQuery(action: (Storefront.QueryRootQuery) -> Unit): Storefront.QueryRootQuery {
            // Follows the same fallback order as createCheckoutMutation but builds a query with
            // Storefront.query.
            return try {
                val isoCode = SessionManager.getCurrencyIso()!!
                val currencyCode = Storefront.CountryCode.valueOf(isoCode)

                val directive = Storefront.InContextDirective()
                directive.country = currencyCode

                if (AppPreferences.getServiceType() == "click_and_collect") {
                    directive.preferredLocationId = ID(AppPreferences.getHubAddress()?.id)
                }

                Storefront.query(listOf(directive), RemovalCallback(action))
            } catch (e: Exception) {
                if (AppPreferences.getServiceType() == "click_and_collect") {
                    val directive = Storefront.InContextDirective()
                    directive.preferredLocationId = ID(AppPreferences.getHubAddress()?.id)
                    return Storefront.query(listOf(directive), QueryDefinitionAdapter(action))
                }

                Storefront.query(emptyList(), FunctionConsumerAdapter(action))
            }
        }

        /**
         * Formats an amount into a localized currency string.
         *
         * @param amount: money value with currency code and decimal amount
         * @return Formatted currency string (e.g. "$99.99")
         */
        fun formatAmount(amount: Storefront.MoneyV2): String {
            val currencyCode = amount.currencyCode.toString()
            // Symbol placement and separators follow the device's default locale.
            val currencyFormatter = NumberFormat.getCurrencyInstance()
            // Currency.getInstance throws for a code that is not a valid ISO 4217 code.
            currencyFormatter.currency = Currency.getInstance(currencyCode)
            // This is fixed at two decimals whatever the currency, so 5 formats as 5.00 with that
            // currency's symbol.
            currencyFormatter.minimumFractionDigits = 2
            currencyFormatter.maximumFractionDigits = 2
            return currencyFormatter.format(amount.amount.toDouble())
        }
    }
}
//endregion
