package app.account

import address.CustomerAddress
import log.Logger
import app.network.NetworkPreference
import app.graph.b_2
import app.graph.p_2
import user.CustomerProfile
import vr.e_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Handles the customerResetByUrl response. It resumes with the customer profile and stores the new
 * access token and its expiry as the session.
 */
class ResetPasswordCallback constructor(
    val continuation: Continuation<CustomerProfile>,
) :
    (b_2<*>) -> Unit {
    override fun invoke(result: b_2<*>) {
        when (result) {
            is b_2.b_3 -> {
                val root = result.a.b as p_2.y8_2?
                val root2 = root?.a("customerResetByUrl") as p_2.z4?
                val root3 = root2?.a("customer") as p_2.y3_2?
                val root4 = result.a.b as p_2.y8_2?
                val root5 = root4?.a("customerResetByUrl") as p_2.z4?
                val root6 = root5?.a("customerAccessToken") as p_2.z3_2?
                val original = root6?.a("accessToken") as String?
                val axessToken = original

                // Both the new token and the customer are required. If either is missing, the call
                // fails and the stored session is left unchanged.
                if (axessToken != null && root3 != null) {
                    val id = (root3.a("id") as e_2).a
                    val email = root3.a("email") as kotlin.String?
                    val firstName = root3.a("firstName") as kotlin.String?
                    val lastName = root3.a("lastName") as kotlin.String?
                    val displayName = root3.a("displayName") as kotlin.String?
                    val customerAddressList =
                        (root3.a("addresses") as p_2.g7_2).a("edges") as List<p_2.i7_2>
                    val addresses =
                        customerAddressList.mapNotNull { it.a("node") as p_2.f7_2? }
                            .mapNotNull {
                                CustomerAddress.AddressFactory.fromMap(it)
                            }
                    val original2 = root3.a("acceptsMarketing") as kotlin.Boolean?
                    val acceptsMarketing = original2
                    val phone = root3.a("phone") as kotlin.String?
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

                    // The expiry is read again from the response root. A missing expiresAt is
                    // stored as zero.
                    val root7 = result.a.b as p_2.y8_2?
                    val root22 = root7?.a("customerResetByUrl") as p_2.z4?
                    val root32 = root22?.a("customerAccessToken") as p_2.z3_2?
                    val root42 = root32?.a("expiresAt") as cy.b_2?
                    val original22 = root42
                    // expiry in epoch millis, 0 when the response has none
                    val expiresAt = original22?.a ?: 0L

                    Logger.log(" Access Token received")

                    // The token, expiry, account and login flag are all set before resuming. The
                    // caller then continues with a complete session.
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

            is b_2.a_2 -> {
                // Transport or query failures are logged and rethrown to the suspended caller
                // unchanged.
                val genericFailure =
                    result.a
                Logger.log(genericFailure.message.toString())
                continuation.resumeWithException(
                    genericFailure
                )
            }
        }
    }
}
