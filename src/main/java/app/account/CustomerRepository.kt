/*
 * Runs customer account calls against the Shopify Storefront GraphQL API and hands their results
 * to suspend callers. Each method takes an access token from the inherited getAccessToken and
 * writes a query or mutation with CheckoutRequests. It sends the request through getClient() and
 * bridges the enqueued callback to a coroutine with suspendCoroutine. Successful results are also
 * written to NetworkPreference, the shared session store: the fetched account, the logged-in flag,
 * or a cleared session after token deletion. Failures are logged and rethrown to the caller
 * unchanged.
 */
package app.account

import android.content.Context
import places.address.OMFAddress as CustomerAddress
import kotlinx.coroutines.CoroutineDispatcher
import app.config.ConfigApiManager
import logging.Logger
import app.network.NetworkApi
import app.network.NetworkPreference
import app.prefs.AppPreferences
import app.customer.CustomerUpdateFields as ArgumentCollector
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import user.CustomerProfile
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input
import com.shopify.graphql.support.Query
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * configApiManager is passed on to CustomerTokenProvider, and remoteDataSource is kept as a public
 * property.
 */
class CustomerRepository(
    context: Context,
    val remoteDataSource: NetworkApi,
    cacheManager: CoroutineDispatcher,
    configApiManager: ConfigApiManager
) :
    CustomerTokenProvider(configApiManager) {


    /**
     * Fetches the customer for the given token, or for getAccessToken() when it is null. It stores
     * the parsed CustomerProfile as the current account and resumes with it.
     */
    suspend fun getCustomer(customerAccessToken: String?): CustomerProfile {
        val accessToken = customerAccessToken ?: getAccessToken()
        val request = CheckoutRequests.buildQuery {
            // customer(customerAccessToken: "...") { <customer fields> }
            startField("customer")
            // The arguments are written into the raw builder by hand. They must follow startField
            // directly and come before the brace that opens the selection, so token abc gives
            // customer(customerAccessToken:"abc"){...}.
            val builder = this.builder
            builder.append("(customerAccessToken:")
            // The token is written as a quoted GraphQL string literal rather than appended raw.
            Query.appendQuotedString(builder, accessToken.toString())
            builder.append(')')
            builder.append('{')
            // The parsing below reads id, email, the names, addresses, acceptsMarketing and phone
            // from the response, so the selection has to include them.
            writeCustomerFields(Storefront.CustomerQuery(builder))
            builder.append('}')
        }

        // Execution suspends here until the enqueued callback runs. Each branch below ends by
        // resuming the continuation or by passing it to resumeWithError.
        return suspendCoroutine { continuation ->
            getClient().queryGraph(request)
                .enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            // A missing data root or a null customer leads to the else branch, not
                            // to an exception.
                            val root = result.data.data as Storefront.QueryRoot?
                            val root2 = root?.get("customer") as Storefront.Customer?
                            if (root2 != null) {
                                val customer = root2!!
                                Logger.log("customer : $customer")
                                // id is cast without a null check, while the other profile fields
                                // may each be null.
                                val id = (customer.get("id") as ID).toString()
                                val email = customer.get("email") as kotlin.String?
                                val firstName = customer.get("firstName") as kotlin.String?
                                val lastName = customer.get("lastName") as kotlin.String?
                                val displayName = customer.get("displayName") as kotlin.String?
                                val customerAddressList =
                                    (customer.get("addresses") as Storefront.MailingAddressConnection).get("edges") as List<Storefront.MailingAddressEdge>
                                // Null edge nodes are dropped, then every node that fromMap maps
                                // to null. For example, three edges with one null node and one
                                // address that fromMap rejects yield a list of one.
                                val addresses =
                                    customerAddressList.mapNotNull { it.get("node") as Storefront.MailingAddress? }
                                        .mapNotNull {
                                            CustomerAddress.AddressFactory.fromMap(it)
                                        }
                                val original = customer.get("acceptsMarketing") as kotlin.Boolean?
                                val acceptsMarketing = original
                                val phone = customer.get("phone") as kotlin.String?
                                val customerProfile = CustomerProfile(
                                    acceptsMarketing = acceptsMarketing,
                                    displayName = displayName,
                                    email = email,
                                    firstName = firstName,
                                    id = id,
                                    lastName = lastName,
                                    phone = phone,
                                    addresses = addresses
                                )

                                // The flag and account are stored before resuming, so code that
                                // runs after getCustomer returns already finds them in
                                // NetworkPreference.
                                NetworkPreference.isLoggedIn = true
                                NetworkPreference.account = customerProfile
                                continuation.resume(customerProfile)
                            } else {
                                Logger.log("Failed to get customer data")
                                resumeWithError("Failed to get customer data", continuation)
                            }
                        }

                        is GraphResult.Failure -> {
                            // On failure NetworkPreference is left untouched and the original
                            // exception is thrown from getCustomer.
                            Logger.log(result.exception.message.toString())
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
        }
    }


    /**
     * Asks the server to delete the current access token. It resumes with the deleted token id, or
     * with an empty string when the response carries none.
     */
    suspend fun deleteAccessToken(): String {
        val accessToken = getAccessToken()
        val request = CheckoutRequests.buildMutation {
            // customerAccessTokenDelete(customerAccessToken: "...") { deletedCustomerAccessTokenId userErrors { field message } }
            startField("customerAccessTokenDelete")
            val builder = this.builder
            builder.append("(customerAccessToken:")
            Query.appendQuotedString(builder, accessToken.toString())
            builder.append(')')
            builder.append('{')
            val payloadQuery = Storefront.CustomerAccessTokenDeletePayloadQuery(builder)
            payloadQuery.startField("deletedCustomerAccessTokenId")
            payloadQuery.startField("userErrors")
            // This brace must follow startField("userErrors") so that field and message land
            // inside the userErrors selection.
            builder.append('{')
            val userErrorQuery = Storefront.UserErrorQuery(builder)
            userErrorQuery.startField("field")
            userErrorQuery.startField("message")
            // The first brace closes userErrors and the second closes the payload opened above.
            // Dropping either leaves the request text unbalanced.
            builder.append('}').append('}')
        }

        return suspendCoroutine { continuation ->
            getClient().mutateGraph(request)
                .enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            val root = result.data.data as Storefront.Mutation?
                            val root2 = root?.get("customerAccessTokenDelete") as Storefront.CustomerAccessTokenDeletePayload?
                            val original = root2?.get("deletedCustomerAccessTokenId") as String?
                            val read = original
                            // The local session is cleared on any successful response, even when
                            // deletedCustomerAccessTokenId is null.
                            NetworkPreference.clearSession()
                            AppPreferences.preferences
                            continuation.resume(read ?: "")
                        }

                        is GraphResult.Failure -> {
                            // On failure the session stays as it was and the exception reaches the
                            // caller.
                            Logger.log(result.exception.message.toString())
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
        }
    }

    /**
     * Sends an update with only acceptsMarketing set and resumes with the value the server reports
     * back. That value, not the argument, is the result.
     */
    suspend fun setAcceptsMarketing(acceptsMarketing: Boolean): Boolean {
        val accessToken = getAccessToken()
        val request = CheckoutRequests.buildMutation {
            val input = Storefront.CustomerUpdateInput()
            input.acceptsMarketing = Input.optional(acceptsMarketing)
            customerUpdate(accessToken, input, ArgumentCollector())
        }

        return suspendCoroutine { continuation ->
            getClient().mutateGraph(request)
                .enqueue { result ->
                    when (result) {
                        is GraphResult.Success -> {
                            val root = result.data.data as Storefront.Mutation?
                            val root2 = root?.get("customerUpdate") as Storefront.CustomerUpdatePayload?
                            val root3 = root2?.get("customer") as Storefront.Customer?
                            val original = root3?.get("acceptsMarketing") as Boolean?
                            val read = original
                            // A null at any level, whether customerUpdate, customer or
                            // acceptsMarketing, ends in an error instead of a value.
                            if (read == null) {
                                resumeWithError("Null Result", continuation)
                            } else {
                                // The stored account, if there is one, gets the server's value.
                                // With no stored account nothing is saved, but the call still
                                // succeeds. For example, requesting true when the server returns
                                // false stores false and resumes with false.
                                val account = NetworkPreference.account
                                if (account != null) {
                                    val boolean = read
                                    NetworkPreference.account = account.copy(acceptsMarketing = boolean)
                                }
                                val boolean = read
                                continuation.resume(boolean)
                            }
                        }

                        is GraphResult.Failure -> {
                            Logger.log(result.exception.message.toString())
                            continuation.resumeWithException(result.exception)
                        }
                    }
                }
        }
    }

    /**
     * Sends one customer update with all the given fields and the new password.
     * UpdateCustomerResultHandler saves the new fields on the stored account and resumes with true.
     */
    suspend fun resetPassword(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        acceptsMarketing: Boolean
    ): Boolean {
        // resetPassword takes no phone argument, so the handler receives the stored account's
        // phone, or an empty string when there is no account or no phone.
        val accessToken = getAccessToken()
        val request = CheckoutRequests.buildMutation(
            UpdateCustomerMutation(
                accessToken,
                firstName,
                lastName,
                email,
                acceptsMarketing,
                password
            )
        )

        return suspendCoroutine { continuation ->
            getClient().mutateGraph(request)
                .enqueue(
                    UpdateCustomerResultHandler(
                        firstName,
                        lastName,
                        NetworkPreference.getAccount()?.phone.orEmpty(),
                        email,
                        continuation,
                        acceptsMarketing
                    )
                )
        }
    }

    /**
     * Saves the profile form: name, e-mail, phone and the marketing choice. [phone] is the dial
     * code and number in digits, as the account keeps it; Shopify gets it with a leading "+". On
     * success UpdateCustomerResultHandler saves the new fields on the stored account and resumes
     * with true.
     */
    suspend fun updateUser(
        email: String,
        firstName: String,
        lastName: String,
        phone: String,
        acceptsMarketing: Boolean
    ): Boolean {
        val accessToken = getAccessToken()
        val request = CheckoutRequests.buildMutation {
            val input = Storefront.CustomerUpdateInput()
            input.firstName = Input.optional(firstName)
            input.lastName = Input.optional(lastName)
            input.email = Input.optional(email)
            // The plus is added only here, so 15551234567 is sent as +15551234567 and an empty
            // phone is sent as "+" alone.
            input.phone = Input.optional("+$phone")
            input.acceptsMarketing = Input.optional(acceptsMarketing)
            customerUpdate(accessToken, input, ArgumentCollector())
        }
        return suspendCoroutine { continuation ->
            getClient().mutateGraph(request)
                .enqueue(UpdateCustomerResultHandler(firstName, lastName, phone, email, continuation, acceptsMarketing))
        }
    }
}
