package app.account

import android.content.Context
import address.CustomerAddress
import cache.CacheManager
import config.ConfigApiManager
import log.Logger
import app.network.NetworkApi
import app.network.NetworkPreference
import app.prefs.AppPreferences
import query.ArgumentCollector
import app.graph.b_2
import app.graph.p_2
import user.CustomerProfile
import vr.e_2
import vr.f_2
import vr.h_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CustomerRepository(
    context: Context,
    val remoteDataSource: NetworkApi,
    cacheManager: CacheManager,
    configApiManager: ConfigApiManager
) :
    CustomerTokenProvider(configApiManager) {


    /**
     * Uses the stored token when the argument is null. On success it stores the profile as the
     * session account and sets isLoggedIn before returning it. Transport errors are rethrown, and
     * a response with no customer becomes an error.
     */
    suspend fun fetchCustomer(customerAccessToken: String?): CustomerProfile {
        val accessToken = customerAccessToken ?: getAccessToken()
        val request = CheckoutRequests.buildQuery {
            // customer(customerAccessToken: "...") { <customer fields> }
            b("customer")
            val builder = a
            builder.append("(customerAccessToken:")
            h_2.a(accessToken.toString(), builder)
            builder.append(')')
            builder.append('{')
            p_2.v4_2(builder).writeCustomerFields()
            builder.append('}')
        }

        // Exactly one branch resumes the continuation on each callback, so the suspended caller is
        // released once.
        return suspendCoroutine { continuation ->
            getClient().b(request)
                .b { result ->
                    when (result) {
                        is b_2.b_3 -> {
                            val root = result.a.b as p_2.ya_2?
                            val root2 = root?.a("customer") as p_2.y3_2?
                            if (root2 != null) {
                                val customer = root2!!
                                Logger.log("customer : $customer")
                                // The id and addresses are cast without a null check, so the
                                // selection written by writeCustomerFields must include them.
                                val id = (customer.a("id") as e_2).a
                                val email = customer.a("email") as kotlin.String?
                                val firstName = customer.a("firstName") as kotlin.String?
                                val lastName = customer.a("lastName") as kotlin.String?
                                val displayName = customer.a("displayName") as kotlin.String?
                                val customerAddressList =
                                    (customer.a("addresses") as p_2.g7_2).a("edges") as List<p_2.i7_2>
                                // Edges with a null node are dropped, and so are nodes that
                                // fromMap rejects. With no edges, the result is an empty list.
                                val addresses =
                                    customerAddressList.mapNotNull { it.a("node") as p_2.f7_2? }
                                        .mapNotNull {
                                            CustomerAddress.AddressFactory.fromMap(it)
                                        }
                                val original = customer.a("acceptsMarketing") as kotlin.Boolean?
                                val acceptsMarketing = original
                                val phone = customer.a("phone") as kotlin.String?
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

                                // The session is updated before resuming, so the caller already
                                // sees isLoggedIn and account set when it continues.
                                NetworkPreference.isLoggedIn = true
                                NetworkPreference.account = customerProfile
                                continuation.resume(customerProfile)
                            } else {
                                Logger.log("Failed to get customer data")
                                // A null customer object means the token was not accepted for this
                                // query. It is reported as an error rather than an empty profile.
                                resumeWithError("Failed to get customer data", continuation)
                            }
                        }

                        is b_2.a_2 -> {
                            Logger.log(result.a.message.toString())
                            continuation.resumeWithException(result.a)
                        }
                    }
                }
        }
    }


    /**
     * Returns the deleted token id, or an empty string when the response has none.
     */
    suspend fun deleteAccessToken(): String {
        val accessToken = getAccessToken()
        val request = CheckoutRequests.buildMutation {
            // customerAccessTokenDelete(customerAccessToken: "...") { deletedCustomerAccessTokenId userErrors { field message } }
            b("customerAccessTokenDelete")
            val builder = a
            builder.append("(customerAccessToken:")
            h_2.a(accessToken.toString(), builder)
            builder.append(')')
            builder.append('{')
            val payloadQuery = p_2.e4_2(builder)
            payloadQuery.b("deletedCustomerAccessTokenId")
            payloadQuery.b("userErrors")
            // Opens the userErrors sub-selection. The first brace on the next append closes it,
            // and the second closes the payload.
            builder.append('{')
            val userErrorQuery = p_2.de_2(builder)
            userErrorQuery.b("field")
            userErrorQuery.b("message")
            builder.append('}').append('}')
        }

        return suspendCoroutine { continuation ->
            getClient().a(request)
                .b { result ->
                    when (result) {
                        is b_2.b_3 -> {
                            val root = result.a.b as p_2.y8_2?
                            val root2 = root?.a("customerAccessTokenDelete") as p_2.d4_2?
                            val original = root2?.a("deletedCustomerAccessTokenId") as String?
                            val read = original
                            // Any successful response clears the session, even when no deleted id
                            // came back.
                            NetworkPreference.clearSession()
                            AppPreferences.preferences
                            continuation.resume(read ?: "")
                        }

                        is b_2.a_2 -> {
                            Logger.log(result.a.message.toString())
                            continuation.resumeWithException(result.a)
                        }
                    }
                }
        }
    }

    /**
     * Returns the value the server reports after the update, not the requested one. A missing
     * value is an error.
     */
    suspend fun setAcceptsMarketing(acceptsMarketing: Boolean): Boolean {
        val accessToken = getAccessToken()
        val request = CheckoutRequests.buildMutation {
            val input = p_2.c5_2()
            input.E = f_2.a(acceptsMarketing)
            e(accessToken, input, ArgumentCollector())
        }

        return suspendCoroutine { continuation ->
            getClient().a(request)
                .b { result ->
                    when (result) {
                        is b_2.b_3 -> {
                            val root = result.a.b as p_2.y8_2?
                            val root2 = root?.a("customerUpdate") as p_2.d5_2?
                            val root3 = root2?.a("customer") as p_2.y3_2?
                            val original = root3?.a("acceptsMarketing") as Boolean?
                            val read = original
                            if (read == null) {
                                resumeWithError("Null Result", continuation)
                            } else {
                                // The cached account is patched only when one exists. Without one,
                                // the value is only returned.
                                val account = NetworkPreference.account
                                if (account != null) {
                                    val boolean = read
                                    NetworkPreference.account = account.copy(acceptsMarketing = boolean)
                                }
                                val boolean = read
                                continuation.resume(boolean)
                            }
                        }

                        is b_2.a_2 -> {
                            Logger.log(result.a.message.toString())
                            continuation.resumeWithException(result.a)
                        }
                    }
                }
        }
    }

    /**
     * Sends one customer update with all the given fields and the new password.
     * UpdateCustomerResultHandler resumes the continuation with the resulting profile.
     */
    suspend fun resetPassword(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        acceptsMarketing: Boolean
    ): CustomerProfile {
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
            getClient().a(request)
                .b(
                    UpdateCustomerResultHandler(
                        firstName,
                        lastName,
                        email,
                        password,
                        continuation,
                        acceptsMarketing
                    )
                )
        }
    }


}
