/*
 * Handles the response of a customerResetByUrl mutation and resumes a waiting coroutine with the
 * signed-in customer's profile. A result counts as a sign-in only when both the new access token
 * and the customer are present. In that case the token, its expiry, the profile and the logged-in
 * flag go to NetworkPreference before the continuation resumes. Any other success resumes with an
 * error, and a failure resumes with its exception; in both cases stored state is left unchanged.
 */
package app.account

import places.address.OMFAddress as CustomerAddress
import logging.Logger
import app.network.NetworkPreference
import app.graph.GraphResult
import com.shopify.buy3.Storefront
import org.joda.time.DateTime
import user.CustomerProfile
import com.shopify.graphql.support.ID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResetPasswordCallback constructor(
    val continuation: Continuation<CustomerProfile>,
) :
    (GraphResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphResult<Storefront.Mutation>) {
        when (result) {
            is GraphResult.Success -> {
                // The response root is read along three separate paths. Each path yields null at
                // its first missing level instead of throwing.
                val root = result.data.data as Storefront.Mutation?
                val root2 = root?.get("customerResetByUrl") as Storefront.CustomerResetByUrlPayload?
                val root3 = root2?.get("customer") as Storefront.Customer?
                val root4 = result.data.data as Storefront.Mutation?
                val root5 = root4?.get("customerResetByUrl") as Storefront.CustomerResetByUrlPayload?
                val root6 = root5?.get("customerAccessToken") as Storefront.CustomerAccessToken?
                val original = root6?.get("accessToken") as String?
                val axessToken = original

                // If either the token or the customer is missing, nothing is stored, so a partial
                // response cannot leave a token saved without an account.
                if (axessToken != null && root3 != null) {
                    val id = (root3.get("id") as ID).toString()
                    val email = root3.get("email") as kotlin.String?
                    val firstName = root3.get("firstName") as kotlin.String?
                    val lastName = root3.get("lastName") as kotlin.String?
                    val displayName = root3.get("displayName") as kotlin.String?
                    val customerAddressList =
                        (root3.get("addresses") as Storefront.MailingAddressConnection).get("edges") as List<Storefront.MailingAddressEdge>
                    // Addresses are built as in the customer query: null nodes are dropped, and so
                    // is every node that fromMap maps to null.
                    val addresses =
                        customerAddressList.mapNotNull { it.get("node") as Storefront.MailingAddress? }
                            .mapNotNull {
                                CustomerAddress.AddressFactory.fromMap(it)
                            }
                    val original2 = root3.get("acceptsMarketing") as kotlin.Boolean?
                    val acceptsMarketing = original2
                    val phone = root3.get("phone") as kotlin.String?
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

                    // The expiry is read from the same customerAccessToken object as the token.
                    // For example, a DateTime at epoch second 1000 is stored as 1000000.
                    val root7 = result.data.data as Storefront.Mutation?
                    val root22 = root7?.get("customerResetByUrl") as Storefront.CustomerResetByUrlPayload?
                    val root32 = root22?.get("customerAccessToken") as Storefront.CustomerAccessToken?
                    val root42 = root32?.get("expiresAt") as DateTime?
                    val original22 = root42
                    // expiry in epoch millis, 0 when the response has none
                    val expiresAt = original22?.millis ?: 0L

                    Logger.log(" Access Token received")

                    // The token and expiry are saved first, then the account and flag, all before
                    // resuming, so the caller finds the whole session in place.
                    NetworkPreference.accessToken = axessToken
                    NetworkPreference.accessTokenExpireMillis = expiresAt
                    Logger.log("customer : $root3")
                    NetworkPreference.account = customerProfile
                    NetworkPreference.isLoggedIn = true
                    continuation.resume(customerProfile)
                } else {
                    Logger.log("Failed to get customer data")
                    resumeWithError("Failed to get customer data", continuation)
                }
            }

            is GraphResult.Failure -> {
                // The failure's exception is logged and then handed to the suspended caller
                // unchanged.
                val genericFailure =
                    result.exception
                Logger.log(genericFailure.message.toString())
                continuation.resumeWithException(
                    genericFailure
                )
            }
        }
    }
}
